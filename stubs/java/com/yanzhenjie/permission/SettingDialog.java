// Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): the served versions lack the static
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the app calls.
// The dialog that sends the user to the app's settings screen to grant permissions by hand.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Activity mActivity;
    private final int mRequestCode;
    private String mTitle = "权限申请失败";
    private String mMessage = "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！";
    private String mPositive = "好，去设置";
    private String mNegative = "取消";

    SettingDialog(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public SettingDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SettingDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        mPositive = text;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(mPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开本应用的设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, mRequestCode);
                    }
                })
                .setNegativeButton(mNegative, null)
                .show();
    }
}
