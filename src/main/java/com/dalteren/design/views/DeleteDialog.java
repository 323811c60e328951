/*
 * Wraps the delete layout in a plain dialog and passes its confirm and cancel buttons to
 * caller-supplied click listeners. Both buttons are found once, in the constructor.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalteren.design.R;

public class DeleteDialog extends Dialog {
    private Button tvConfirm, tvCancel;

    public DeleteDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.delete_dialog, null);
        tvConfirm = contentView.findViewById(R.id.delete_confirm);
        tvCancel = contentView.findViewById(R.id.delete_cancel);
        this.setContentView(contentView);
    }

    /**
     * The dialog does not close itself on click, so the listener decides whether to call
     * dismiss().
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
