/*
 * Robolectric tests that pin down how PermissionUtil derives a device ID, picks an IMEI source,
 * checks permissions and asks for them. The permission checks are expected to report false until
 * the test grants a permission through the application shadow. Build.BOARD and SDK_INT are
 * overwritten by reflection and put back in finally blocks so later tests see the real values.
 * Requests are observed through the shadow activity's last recorded permission request.
 */
package com.sdk.tysdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void uniquePsuedoIdIsStableUuidThatFollowsBuildFields() {
        String id = PermissionUtil.getUniquePsuedoID();
        // Round-tripping through UUID.fromString shows the ID is already in canonical UUID text
        // form.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, PermissionUtil.getUniquePsuedoID());
        String board = Build.BOARD;
        // Appending one character to BOARD must change the ID, which shows the ID is computed from
        // Build fields rather than generated at random.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", board + "x");
        try {
            assertNotEquals(id, PermissionUtil.getUniquePsuedoID());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BOARD", board);
        }
    }

    @Test
    public void imeiIsPsuedoIdFromApi23AndDeviceIdBelow() {
        // At the runner's default SDK level the IMEI call is expected to fall back to the pseudo
        // ID even though no phone permission is granted.
        assertEquals(PermissionUtil.getUniquePsuedoID(), PermissionUtil.getImeil(app));

        // The phone-state grant and the fake device ID are needed only for the below-23 branch
        // checked next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 22 selects the device-ID branch, which must return the value set on
        // the telephony shadow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertEquals("356938035643809", PermissionUtil.getImeil(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void storageChecksFollowGrants() {
        assertFalse(PermissionUtil.canWRITE_EXTERNAL(app));
        assertFalse(PermissionUtil.canREAD_WRITE(app));
        assertFalse(PermissionUtil.canREAD_EXTERNAL(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtil.canWRITE_EXTERNAL(app));
        assertTrue(PermissionUtil.canREAD_WRITE(app));
        // The write grant alone satisfies the combined read-write check but not the read-only one.
        assertFalse(PermissionUtil.canREAD_EXTERNAL(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionUtil.canREAD_EXTERNAL(app));
        // A null context is expected to yield false rather than throw.
        assertFalse(PermissionUtil.canWRITE_EXTERNAL(null));
        assertFalse(PermissionUtil.canREAD_EXTERNAL(null));
        assertFalse(PermissionUtil.canREAD_WRITE(null));
    }

    @Test
    public void cameraCheckFollowsGrant() {
        assertFalse(PermissionUtil.canCAMERA(app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.canCAMERA(app));
        assertFalse(PermissionUtil.canCAMERA(null));
    }

    @Test
    public void requestsAskForTheirPermissionsWithTheGivenCode() {
        PermissionUtil.requestPermissions_CAMERA(activity, 1);
        assertRequest(1, Manifest.permission.CAMERA);
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, 2);
        // assertArrayEquals compares order, so the storage request must list read before write.
        assertRequest(2, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtil.requestPermissions_CALL(activity, 3);
        assertRequest(3, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void appTargetingBelow23AndNullActivityAreNeverAsked() {
        // Targeting API 22 makes every check report true with no grants and every request a no-op.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.LOLLIPOP_MR1;
        assertTrue(PermissionUtil.canWRITE_EXTERNAL(app));
        assertTrue(PermissionUtil.canREAD_EXTERNAL(app));
        assertTrue(PermissionUtil.canREAD_WRITE(app));
        assertTrue(PermissionUtil.canCAMERA(app));
        PermissionUtil.requestPermissions_CAMERA(activity, 1);
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, 2);
        PermissionUtil.requestPermissions_CALL(activity, 3);
        // A null last request proves none of the three helpers reached the activity.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Null activities are expected to be ignored; the test passes only if these calls do not
        // throw.
        PermissionUtil.requestPermissions_CAMERA(null, 1);
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(null, 2);
        PermissionUtil.requestPermissions_CALL(null, 3);
    }

    /**
     * Only the most recent request is inspected, so this must run right after each request call.
     */
    private void assertRequest(int requestCode, String... permissions) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }
}
