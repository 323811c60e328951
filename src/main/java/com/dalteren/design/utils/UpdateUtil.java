/*
 * Checks a server-supplied version code against the installed one as soon as it is constructed. It
 * then either starts the version-check library's download dialog or, when asked, reports that the
 * app is current.
 */
package com.dalteren.design.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class UpdateUtil {
    private Context context;

    public UpdateUtil(Context context, String url, int versionCode, boolean labelAll) {
        this.context = context;

        // labelAll only decides whether the no-update toast appears.
        if (isUpdate(versionCode)) {
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create()
                                    .setDownloadUrl(url)
                                    .setTitle("版本更新")
                                    .setContent("点击下载新版本")

                    )
                    .excuteMission(context);
        } else if (labelAll) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isUpdate(int versionCodeServer) {
        int versionCodeNative = getVersionCode(context);
        Log.e("versionCode", String.valueOf(versionCodeNative));
        // Only a strictly higher server code counts: server 12 against local 11 returns true,
        // while 11 against 11 returns false.
        if (versionCodeServer > versionCodeNative) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取本地软件版本号
     */
    private int getVersionCode(Context ctx) {
        // Stays 0 if the package lookup fails, so any positive server code then triggers an
        // update.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = ctx.getPackageManager().
                    getPackageInfo("com.dalteren.design", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
