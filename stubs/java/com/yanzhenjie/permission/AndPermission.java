// Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): the served versions lack the static
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(null, fragment);
    }

    /**
     * Splits the system's answer: onSucceed when nothing was denied, else onFailed with the denied ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // an interrupted request comes back with no permissions: that is not a success
        if (permissions.length > 0 && denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * True when one of the permissions is denied and the system will no longer ask for it
     * ("不再询问").
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
