package com.dalteren.design.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    /**
     * 获取当前版本名称, e.g. "1.0". An empty string when the package cannot be read.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName == null ? "" : verName;
    }
}
