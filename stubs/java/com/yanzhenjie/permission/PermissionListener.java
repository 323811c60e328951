// Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): the served versions lack the static
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the app calls.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
