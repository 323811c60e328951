/*
 * Connects LogoActivity's two views and its back button after inflation. The constructor looks up
 * each id in the source view and fails if one is missing or of the wrong type. Back clicks go
 * through a debouncing listener to onClick, and the one-argument constructor uses the window's
 * decor view. unbind nulls the fields and the listener, and a second call throws.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.HomeTabLayout;

public class LogoActivity_ViewBinding implements Unbinder {
  private LogoActivity target;

  private View logoBackView;

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoActivity_ViewBinding(final LogoActivity target, View source) {
    this.target = target;

    View view;
    target.logoTl = Utils.findRequiredViewAsType(source, R.id.logo_tl, "field 'logoTl'", HomeTabLayout.class);
    target.logoVp = Utils.findRequiredViewAsType(source, R.id.logo_vp, "field 'logoVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.logo_back, "method 'onClick'");
    logoBackView = view;
    // The debouncing listener drops a click that follows too closely on another, so a quick double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoTl = null;
    target.logoVp = null;

    logoBackView.setOnClickListener(null);
    logoBackView = null;
  }
}
