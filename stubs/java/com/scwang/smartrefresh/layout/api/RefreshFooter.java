// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// A view shown below the content while it is pulled up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
