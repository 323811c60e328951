/*
 * Hooks MattingActivity's three buttons to its onClick(View) through debounced listeners. No field
 * of the activity is written, so target serves only the listeners and the double-unbind check.
 * Each button view is required and cached so unbind can remove its listener.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds MattingActivity's three clicks; the screen has no bound fields.
 */
public class MattingActivity_ViewBinding implements Unbinder {
  private MattingActivity target;

  private View mattingBackView;

  private View mattingCurrencyView;

  private View mattingPortraitView;

  @UiThread
  public MattingActivity_ViewBinding(MattingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MattingActivity_ViewBinding(final MattingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and its message includes the description
    // passed as the last argument, so a layout error surfaces here at bind time.
    view = Utils.findRequiredView(source, R.id.matting_back, "method 'onClick'");
    mattingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_currency, "method 'onClick'");
    mattingCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_portrait, "method 'onClick'");
    mattingPortraitView = view;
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
    MattingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the listener to null drops the anonymous listener, which holds the activity, so the
    // view stops referencing the activity.
    mattingBackView.setOnClickListener(null);
    mattingBackView = null;
    mattingCurrencyView.setOnClickListener(null);
    mattingCurrencyView = null;
    mattingPortraitView.setOnClickListener(null);
    mattingPortraitView = null;
  }
}
