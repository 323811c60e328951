/*
 * Implements the ButterKnife binding for LogoFragment. The constructor looks up logo_rv and
 * logo_sl in the inflated root and assigns them to the fragment's fields, failing if either is
 * missing or has the wrong type. unbind nulls both fields and clears the target.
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

public class LogoFragment_ViewBinding implements Unbinder {
  private LogoFragment target;

  @UiThread
  public LogoFragment_ViewBinding(LogoFragment target, View source) {
    this.target = target;

    target.logoRv = Utils.findRequiredViewAsType(source, R.id.logo_rv, "field 'logoRv'", RecyclerView.class);
    target.logoSl = Utils.findRequiredViewAsType(source, R.id.logo_sl, "field 'logoSl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoFragment target = this.target;
    // A second unbind, such as from a repeated onDestroyView, throws here because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoRv = null;
    target.logoSl = null;
  }
}
