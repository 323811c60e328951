/*
 * Links the logo image view of LogoListAdapter's row holder to its field, and clears that link
 * again. The constructor fills the field once, and unbind can run only once for each instance.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class LogoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogoListAdapter.ViewHolder target;

  @UiThread
  public LogoListAdapter$ViewHolder_ViewBinding(LogoListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Finds logo_list_iv in the row and casts it to CornerImageView. If the view is missing or of
    // another type, this fails when the holder is created rather than on first use.
    target.logoListIv = Utils.findRequiredViewAsType(source, R.id.logo_list_iv, "field 'logoListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoListAdapter.ViewHolder target = this.target;
    // The target is set to null before the field is cleared, so a second unbind call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoListIv = null;
  }
}
