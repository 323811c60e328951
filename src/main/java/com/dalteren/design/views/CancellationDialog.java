/*
 * Wraps the cancellation layout in a plain dialog and exposes its confirm and cancel views so a
 * caller can attach click handlers. Both views are looked up once in the constructor, so either
 * setter may be called any time after construction.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.R;

public class CancellationDialog extends Dialog {
    private TextView tvConfirm, tvCancel;

    public CancellationDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.cancellation_dialog, null);
        tvConfirm = contentView.findViewById(R.id.cancellation_confirm);
        tvCancel = contentView.findViewById(R.id.cancellation_cancel);
        this.setContentView(contentView);
    }

    /**
     * Nothing here dismisses the dialog on click, so a listener that should close it must call
     * dismiss() itself.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
