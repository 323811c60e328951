/*
 * Looks up three views in an inflated row and stores them in the holder's fields: color_list_view
 * as a MyCircleTextView, color_list_all as an ImageView and color_list_rl as a RelativeLayout. The
 * constructor throws if any of them is missing or has another type. unbind nulls all three, and a
 * second call throws IllegalStateException because target is already cleared.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.MyCircleTextView;

public class ColorListAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private ColorListAdapter2.ViewHolder target;

    @UiThread
    public ColorListAdapter2$ViewHolder_ViewBinding(ColorListAdapter2.ViewHolder target, View source) {
        this.target = target;

        target.colorView = Utils.findRequiredViewAsType(source, R.id.color_list_view, "field 'colorView'", MyCircleTextView.class);
        target.colorListAll = Utils.findRequiredViewAsType(source, R.id.color_list_all, "field 'colorListAll'", ImageView.class);
        target.colorListRl = Utils.findRequiredViewAsType(source, R.id.color_list_rl, "field 'colorListRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorListAdapter2.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorView = null;
        target.colorListAll = null;
        target.colorListRl = null;
    }
}
