/*
 * Compares the app's declared target SDK, not the device's running version, against API 23.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.os.Build;

public class AppUtils {

    /**
     * 判断应用的targetSdkVersion是否为6.0(API 23)及以上，即是否需要运行时权限
     */
    public static boolean veris6(Context c) {
        return c.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
