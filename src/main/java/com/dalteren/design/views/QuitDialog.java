/*
 * Wraps the quit_dialog layout in a Dialog and exposes its confirm and cancel buttons only through
 * listener setters. Until a listener is set, clicking either button does nothing, not even
 * dismiss.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalteren.design.R;

public class QuitDialog extends Dialog {

    private Button tvConfirm, tvCancel;

    public QuitDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quit_dialog, null);
        tvConfirm = view.findViewById(R.id.quit_confirm);
        tvCancel = view.findViewById(R.id.quit_cancel);
        setContentView(view);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    /**
     * This takes a View.OnClickListener, so it overloads Dialog.setOnCancelListener rather than
     * overriding it, and it only affects the cancel button.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
