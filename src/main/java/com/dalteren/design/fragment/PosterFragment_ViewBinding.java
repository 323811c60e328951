/*
 * Connects PosterFragment to its layout by looking up the poster_rv RecyclerView and the poster_sl
 * SmartRefreshLayout in the given root view and storing them in the fragment's fields. unbind
 * later sets both fields back to null.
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

public class PosterFragment_ViewBinding implements Unbinder {
  private PosterFragment target;

  @UiThread
  public PosterFragment_ViewBinding(PosterFragment target, View source) {
    this.target = target;

    target.posterRv = Utils.findRequiredViewAsType(source, R.id.poster_rv, "field 'posterRv'", RecyclerView.class);
    target.posterSl = Utils.findRequiredViewAsType(source, R.id.poster_sl, "field 'posterSl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterFragment target = this.target;
    // A second unbind call finds target already null and throws. Each binding can therefore be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posterRv = null;
    target.posterSl = null;
  }
}
