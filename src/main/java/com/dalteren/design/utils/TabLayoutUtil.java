package com.dalteren.design.utils;

import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Makes the TabLayout indicator as wide as the tab text: every tab view is shrunk to its text
 * width with a 10dp margin on each side, and the indicator follows the tab view's width.
 */
public class TabLayoutUtil {

    public static void reflex(final TabLayout tabLayout) {
        // 等标签生成后再修改 (the tabs are added by setupWithViewPager after this call)
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) getField(tabLayout, "slidingTabIndicator", "mTabStrip");
                    int dp10 = UnitUtil.dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        TextView textView = (TextView) getField(tabView, "textView", "mTextView");
                        tabView.setPadding(0, 0, 0, 0);
                        // 文字的宽度
                        int width = textView.getWidth();
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                    Log.w("TabLayoutUtil", "reflex failed: " + e);
                }
            }
        });
    }

    /**
     * The first of the named fields declared by the object's class (the names changed between
     * support library versions).
     */
    private static Object getField(Object target, String... names) throws Exception {
        NoSuchFieldException last = null;
        for (String name : names) {
            try {
                Field field = target.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                last = e;
            }
        }
        throw last;
    }
}
