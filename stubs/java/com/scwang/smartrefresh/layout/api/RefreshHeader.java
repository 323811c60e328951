// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// A view shown above the content while it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
