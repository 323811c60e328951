/*
 * Links the three views of MyWorksAdapter's row holder to its fields: the work image, the
 * background image and the operation icon. unbind clears all three, and can run only once for each
 * instance.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class MyWorksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyWorksAdapter.ViewHolder target;

  @UiThread
  public MyWorksAdapter$ViewHolder_ViewBinding(MyWorksAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups run in order and each checks its id and type. The first missing or mismatched view
    // throws and stops the rest.
    target.myWorksIv = Utils.findRequiredViewAsType(source, R.id.my_works_iv, "field 'myWorksIv'", CornerImageView.class);
    target.myWorksBag = Utils.findRequiredViewAsType(source, R.id.my_works_bag, "field 'myWorksBag'", CornerImageView.class);
    target.myWorksOperation = Utils.findRequiredViewAsType(source, R.id.my_works_operation, "field 'myWorksOperation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksAdapter.ViewHolder target = this.target;
    // The target is set to null first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWorksIv = null;
    target.myWorksBag = null;
    target.myWorksOperation = null;
  }
}
