/*
 * ButterKnife binding for AddWordActivity: it stores the required text field in addWordEdit and
 * routes clicks on the close, finish and direction views to the activity's single onClick(View),
 * which distinguishes them by id. Each click view is held here so unbind can remove its listener
 * after the field is cleared; calling unbind twice throws.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds AddWordActivity's text field and its close, finish and direction clicks.
 */
public class AddWordActivity_ViewBinding implements Unbinder {
  private AddWordActivity target;

  private View addWordCloseView;

  private View addWordFinishView;

  private View addWordDirectionView;

  @UiThread
  public AddWordActivity_ViewBinding(AddWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWordActivity_ViewBinding(final AddWordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the source view, so the layout must
    // contain all four views.
    target.addWordEdit = Utils.findRequiredViewAsType(source, R.id.add_word_edit, "field 'addWordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_word_close, "method 'onClick'");
    addWordCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_word_finish, "method 'onClick'");
    addWordFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_word_direction, "method 'onClick'");
    addWordDirectionView = view;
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
    AddWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addWordEdit = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    addWordCloseView.setOnClickListener(null);
    addWordCloseView = null;
    addWordFinishView.setOnClickListener(null);
    addWordFinishView = null;
    addWordDirectionView.setOnClickListener(null);
    addWordDirectionView = null;
  }
}
