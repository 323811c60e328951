// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// The classic footer: one line of text saying what the pull will do.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#666666"));
        setText(REFRESH_FOOTER_PULLUP);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullUpToLoad:
                setText(REFRESH_FOOTER_PULLUP);
                break;
            case ReleaseToLoad:
                setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                setText(REFRESH_FOOTER_LOADING);
                break;
            case LoadFinish:
                setText(REFRESH_FOOTER_FINISH);
                break;
            default:
                break;
        }
    }
}
