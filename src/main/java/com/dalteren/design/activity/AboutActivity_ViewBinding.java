/*
 * ButterKnife binding for AboutActivity: the constructor looks up the version and mailbox texts
 * and the back and update views in the given root. It assigns the texts to the activity and sends
 * clicks on both views to its single onClick(View), which tells them apart by view id. The click
 * views are kept here so unbind can detach their listeners after clearing the activity's fields; a
 * second unbind throws.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds AboutActivity's version and mailbox texts and its back and update clicks.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View aboutBackView;

  private View aboutUpdateView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    target.aboutMailbox = Utils.findRequiredViewAsType(source, R.id.about_mailbox, "field 'aboutMailbox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_back, "method 'onClick'");
    aboutBackView = view;
    // The debouncing wrapper drops further clicks until the main thread has handled the current
    // one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_update, "method 'onClick'");
    aboutUpdateView = view;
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
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutVersion = null;
    target.aboutMailbox = null;

    aboutBackView.setOnClickListener(null);
    aboutBackView = null;
    aboutUpdateView.setOnClickListener(null);
    aboutUpdateView = null;
  }
}
