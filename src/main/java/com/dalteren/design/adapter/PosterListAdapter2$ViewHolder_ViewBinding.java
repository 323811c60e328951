/*
 * Links the image view of PosterListAdapter2's row holder to its field, and clears that link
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

public class PosterListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private PosterListAdapter2.ViewHolder target;

  @UiThread
  public PosterListAdapter2$ViewHolder_ViewBinding(PosterListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    // Uses the logo row's id logo_list_iv, because this holder is built from the logo_list_item
    // layout. A missing or mismatched view fails here.
    target.logoListIv = Utils.findRequiredViewAsType(source, R.id.logo_list_iv, "field 'logoListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterListAdapter2.ViewHolder target = this.target;
    // The target is set to null before the field is cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoListIv = null;
  }
}
