/*
 * Reads the current display size from the context's resources; the values follow its
 * configuration, e.g. they change with orientation.
 */
package com.dalteren.design.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度 in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度 in pixels
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
