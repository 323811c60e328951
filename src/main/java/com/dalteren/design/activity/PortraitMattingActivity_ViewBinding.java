/*
 * Connects PortraitMattingActivity's annotated fields and click handler to views found by ID under
 * a root view, which is the window's decor view when no root is passed. The finish and back views
 * both route clicks to target.onClick through DebouncingOnClickListener. unbind reverses all of
 * this by nulling the fields and removing both listeners.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

public class PortraitMattingActivity_ViewBinding implements Unbinder {
  private PortraitMattingActivity target;

  /**
   * Kept so unbind can remove the click listeners; the finish and back views are stored here.
   */
  private View view2131296829;

  private View view2131296827;

  @UiThread
  public PortraitMattingActivity_ViewBinding(PortraitMattingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortraitMattingActivity_ViewBinding(final PortraitMattingActivity target, View source) {
    this.target = target;

    View view;
    target.portraitMattingTitle = Utils.findRequiredViewAsType(source, R.id.portrait_matting_title, "field 'portraitMattingTitle'", TextView.class);
    // The finish view serves as both a bound field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.portrait_matting_finish, "field 'portraitMattingFinish' and method 'onClick'");
    target.portraitMattingFinish = Utils.castView(view, R.id.portrait_matting_finish, "field 'portraitMattingFinish'", RelativeLayout.class);
    view2131296829 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so fast repeated taps do not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.portraitMattingAdd = Utils.findRequiredViewAsType(source, R.id.portrait_matting_add, "field 'portraitMattingAdd'", RelativeLayout.class);
    target.portraitMattingRv = Utils.findRequiredViewAsType(source, R.id.portrait_matting_rv, "field 'portraitMattingRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.portrait_matting_back, "method 'onClick'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortraitMattingActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitMattingTitle = null;
    target.portraitMattingFinish = null;
    target.portraitMattingAdd = null;
    target.portraitMattingRv = null;

    // Removing the listeners stops them from holding a reference to the activity after unbinding.
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
