/*
 * Shows the tips_dialog layout, whose confirm and cancel targets are RelativeLayouts rather than
 * buttons. Any View accepts a click listener, so the setters work the same way as in the
 * button-based dialogs.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalteren.design.R;

/**
 * 说明:提示Dialog
 */
public class TipsDialog extends Dialog {
    private RelativeLayout tvConfirm, tvCancel;

    public TipsDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_dialog, null);
        tvConfirm = view.findViewById(R.id.tips_confirm);
        tvCancel = view.findViewById(R.id.tips_cancel);
        setContentView(view);

    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    /**
     * This overloads Dialog.setOnCancelListener rather than overriding it, so back-press
     * cancellation is unaffected.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

}
