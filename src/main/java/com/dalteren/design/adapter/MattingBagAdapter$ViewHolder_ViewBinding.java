/*
 * Links the image view of MattingBagAdapter's row holder to its field, and clears that link again.
 * The constructor fills the field once, and unbind can run only once for each instance.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class MattingBagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MattingBagAdapter.ViewHolder target;

  @UiThread
  public MattingBagAdapter$ViewHolder_ViewBinding(MattingBagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Finds materia_bag_list_iv in the row and casts it to CornerImageView. A missing or
    // mismatched view fails here, when the holder is created.
    target.materiaListIv = Utils.findRequiredViewAsType(source, R.id.materia_bag_list_iv, "field 'materiaListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MattingBagAdapter.ViewHolder target = this.target;
    // The target is set to null before the field is cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materiaListIv = null;
  }
}
