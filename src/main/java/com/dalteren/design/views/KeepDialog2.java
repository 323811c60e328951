/*
 * A plain dialog showing the keep_dialog2 layout, with no buttons or listeners.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalteren.design.R;

public class KeepDialog2 extends Dialog {

    public KeepDialog2(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.keep_dialog2, null);
        // Clearing the window background leaves only the layout's own drawing visible, so any area
        // it leaves undrawn shows the screen beneath.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(contentView);
    }
}
