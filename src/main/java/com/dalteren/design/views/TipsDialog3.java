/*
 * Shows the tips_dialog3 layout and routes clicks on its confirm and cancel text views to
 * listeners the caller supplies. Nothing is wired until a setter runs.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.R;

/**
 * 说明:提示Dialog3
 */
public class TipsDialog3 extends Dialog {
    private TextView tvConfirm, tvCancel;

    public TipsDialog3(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_dialog3, null);
        // The tv_confirm and tv_cancel ids are looked up inside this inflated view only, so the
        // same ids in other layouts do not clash.
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        setContentView(view);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

}
