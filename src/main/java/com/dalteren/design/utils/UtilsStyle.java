package com.dalteren.design.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class UtilsStyle {

    /**
     * 状态栏黑色字体: dark status-bar icons on Android 6.0 and up. Returns 3 when applied, 0 when
     * the system cannot do it.
     */
    public static int statusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 3;
    }
}
