// Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): the served versions lack the static
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the app calls.
// One permission request: requestCode(int).permission(String...).send().
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

public class Request {
    private final Activity mActivity;
    private final Fragment mFragment;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    Request(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Asks the system for the permissions not yet granted; the answer comes back through the
     * screen's onRequestPermissionsResult. When all are granted already the screen gets an
     * all-granted answer at once (posted, like the system's).
     */
    public void send() {
        final Activity activity = mFragment != null ? mFragment.getActivity() : mActivity;
        if (activity == null) {
            return;
        }
        boolean allGranted = true;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            if (mFragment != null) {
                mFragment.requestPermissions(mPermissions, mRequestCode);
            } else {
                ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
            }
            return;
        }
        final String[] permissions = mPermissions.clone();
        final int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        final int requestCode = mRequestCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null) {
                    if (mFragment.isAdded()) {
                        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                } else if (!activity.isFinishing()) {
                    activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        });
    }
}
