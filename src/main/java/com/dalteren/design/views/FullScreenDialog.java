/*
 * A full-screen translucent dialog built from full_screen_dialog. Its open button closes the
 * dialog and then notifies the listener; its close button only closes it.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteren.design.R;

/**
 * 说明:全屏开通会员Dialog
 */
public class FullScreenDialog extends Dialog {
    private TextView btnOpen;
    private ImageView btnClose;
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onBtnClick();
    }

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Inflating with a null root drops the root layout's params, so the window size is set
        // explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.full_screen_dialog, null);
        btnOpen = view.findViewById(R.id.full_screen_open);
        btnClose = view.findViewById(R.id.full_screen_close);
        setContentView(view);
        // Called after setContentView so that the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with no listener set, the
                // button only closes it.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onBtnClick();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }
}
