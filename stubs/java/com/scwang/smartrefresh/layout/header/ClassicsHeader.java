// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// The classic header: one line of text saying what the pull will do.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#666666"));
        setText(REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                setText(REFRESH_HEADER_PULLDOWN);
                break;
            case ReleaseToRefresh:
                setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                setText(REFRESH_HEADER_REFRESHING);
                break;
            case RefreshFinish:
                setText(REFRESH_HEADER_FINISH);
                break;
            default:
                break;
        }
    }
}
