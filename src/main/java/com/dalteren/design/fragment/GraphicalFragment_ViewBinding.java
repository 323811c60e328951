/*
 * Sets GraphicalFragment's two view fields from the inflated layout and clears them again; an
 * instance of it is what ButterKnife.bind returns as the fragment's unbinder.
 */
package com.dalteren.design.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalteren.design.R;

public class GraphicalFragment_ViewBinding implements Unbinder {
  private GraphicalFragment target;

  @UiThread
  public GraphicalFragment_ViewBinding(GraphicalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and its
    // message names the field.
    target.graphicalRv = Utils.findRequiredViewAsType(source, R.id.graphical_rv, "field 'graphicalRv'", RecyclerView.class);
    target.graphicalSl = Utils.findRequiredViewAsType(source, R.id.graphical_sl, "field 'graphicalSl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicalFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphicalRv = null;
    target.graphicalSl = null;
  }
}
