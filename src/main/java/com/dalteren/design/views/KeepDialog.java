/*
 * A plain dialog showing the keep layout, with one clickable confirm area that is looked up once,
 * when the dialog is built.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalteren.design.R;

public class KeepDialog extends Dialog {
    private RelativeLayout confirm;

    public KeepDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.keep_dialog, null);
        confirm = contentView.findViewById(R.id.keep_confirm);
        this.setContentView(contentView);
    }

    /**
     * This listener is the only click handling, so dismissing is left to it.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
}
