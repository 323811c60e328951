/*
 * Follows the same confirm/cancel pattern as the other tips dialogs, built from the tips_dialog4
 * layout. Each setter replaces the previous listener on its text view.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.R;

public class TipsDialog4 extends Dialog {
    private TextView tvConfirm, tvCancel;

    public TipsDialog4(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_dialog4, null);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // The lookups search the inflated view directly, so running them before setContentView is
        // fine.
        setContentView(view);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
