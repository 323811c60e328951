/*
 * Connects WorksFragment to its layout by looking up the works_rv grid, the works_sl refresh
 * layout and the works_no_data placeholder by id and storing them in the fragment's fields. A view
 * missing from the layout or of another type makes the constructor throw instead of leaving a
 * field null. unbind sets all three fields back to null.
 */
package com.dalteren.design.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalteren.design.R;

public class WorksFragment_ViewBinding implements Unbinder {
  private WorksFragment target;

  @UiThread
  public WorksFragment_ViewBinding(WorksFragment target, View source) {
    this.target = target;

    target.worksRv = Utils.findRequiredViewAsType(source, R.id.works_rv, "field 'worksRv'", RecyclerView.class);
    target.worksSl = Utils.findRequiredViewAsType(source, R.id.works_sl, "field 'worksSl'", SmartRefreshLayout.class);
    target.worksNoData = Utils.findRequiredViewAsType(source, R.id.works_no_data, "field 'worksNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding is cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.worksRv = null;
    target.worksSl = null;
    target.worksNoData = null;
  }
}
