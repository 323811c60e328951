// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary:barlibrary), which no registry serves.
// Only with(Activity), init() and destroy(), the members the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: the status bar becomes transparent and the content is laid out under it.
 */
public class ImmersionBar {
    private Activity mActivity;
    private Window mWindow;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        return new ImmersionBar(activity);
    }

    /**
     * Transparent status bar over the content (minSdk 24, so the Lollipop window API is always there).
     */
    public void init() {
        if (mWindow == null) {
            return;
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = mWindow.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Drops the references to the screen so a finished activity is not kept alive.
     */
    public void destroy() {
        mWindow = null;
        mActivity = null;
    }
}
