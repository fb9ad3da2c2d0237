/*
 * Derives a device identifier and checks or requests Android runtime permissions for storage,
 * camera and phone calls. Each check returns false for a null context and true below API 23. On
 * API 23 and later it asks the system only when AppUtils.veris6 returns true, and otherwise
 * reports the permission as granted. Request methods do nothing under those same conditions. A
 * request's outcome reaches the activity's onRequestPermissionsResult under the request code
 * passed in.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PermissionUtil {



    public static String getUniquePsuedoID() {
        // Builds fifteen characters: "35" followed by thirteen digits, each digit being one Build
        // field's length modulo 10; for example, a MODEL of 12 characters contributes the digit 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13位
        // 读取序列号失败时使用的默认值
        String m_szSerial = "serial";


        String m_szLongID;
        try {
            // Reads Build.SERIAL by reflection; if that throws, m_szSerial keeps its default value
            // and the catch block builds the UUID from it.
            m_szSerial = Build.class.getField("SERIAL").get(null).toString();

            // The two int hashes are widened to long as the UUID's high and low halves, so the
            // result repeats across calls for as long as these Build values stay the same.
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), m_szSerial.hashCode()).toString();
        } catch (Exception e) {
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), m_szSerial.hashCode()).toString();

        }

        return m_szLongID;
    }

    public static String getImeil(Context c) {
        TelephonyManager m_tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid;
        // From API 23 onward the telephony device ID is not read and the pseudo ID is returned
        // instead, so the result's format depends on the platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            deviceid = getUniquePsuedoID();
        else
            deviceid = m_tm.getDeviceId();
        return deviceid;
    }
    /**
     * 判断是否有写权限
     */
    public static boolean canWRITE_EXTERNAL(Context c) {
        if (c == null) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppUtils.veris6(c)) {
                    int permission = c.checkSelfPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return (permission == PackageManager.PERMISSION_GRANTED);
                }
            } else {
                return true;
            }
        }

        // Reached only on API 23 or later when AppUtils.veris6 returned false, a case treated as
        // granted.
        return true;
    }

    /**
     * 判断是否有读权限
     */
    public static boolean canREAD_EXTERNAL(Context c) {
        if (c == null) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppUtils.veris6(c)) {
                    int permission = c.checkSelfPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    return (permission == PackageManager.PERMISSION_GRANTED);
                }
            } else {
                return true;
            }
        }

        // Same fallback as the write check: API 23 or later with AppUtils.veris6 false counts as
        // granted.
        return true;
    }

    public static boolean canCAMERA(Context context) {
        if (context == null)
            return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (!AppUtils.veris6(context)) {
                return true;
            } else {
                // Uses ContextCompat here, while the storage checks call
                // Context.checkSelfPermission directly; both run only on API 23 or later.
                int hasCameraPermission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA);
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else
                    return false;
            }

        }
    }

    public static void requestPermissions_CAMERA(Activity activity, int REQUESTCAMERA) {
        if (activity == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtils.veris6(activity))
                return;
            // Shows the system dialog asynchronously, so this method cannot report the user's
            // answer.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUESTCAMERA);


        }
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int REQUEST_CODE_STORAGE) {
        if (activity == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtils.veris6(activity))
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Read and write are requested together under one request code, so the callback
                // receives both results in a single array.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
            }

        }
    }

    /**
     * 判断是否有读写权限
     */
    public static boolean canREAD_WRITE(Context context) {
        if (context == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.veris6(context)) {
                // Only the write permission is checked, so for every context this returns the same
                // value as canWRITE_EXTERNAL.
                int hasPermission = context.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return (hasPermission == PackageManager.PERMISSION_GRANTED);

            }
        }


        return true;
    }

    public static void requestPermissions_CALL(Activity activity, int REQUEST_CODE_CALL) {
        if (activity == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtils.veris6(activity))
                return;
            // ActivityCompat sends the CALL_PHONE request with the caller's code so the result
            // callback can match it.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CODE_CALL);
        }
    }
}
