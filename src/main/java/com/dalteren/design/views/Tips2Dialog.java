/*
 * Shows the tips2_dialog layout with two choice buttons and lets the caller attach one click
 * listener to each. Each setter replaces any earlier listener, and the dialog never dismisses
 * itself.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalteren.design.R;

/**
 * 说明:提示2个选项Dialog
 */
public class Tips2Dialog extends Dialog {

    private Button logo, poster;

    public Tips2Dialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips2_dialog, null);
        logo = view.findViewById(R.id.tips2_logo);
        poster = view.findViewById(R.id.tips2_poster);
        setContentView(view);
    }

    /**
     * Number 1 is wired to the button held in logo, and number 2 to the one held in poster.
     */
    public void setOnConfirm1Listener(View.OnClickListener listener) {
        logo.setOnClickListener(listener);
    }

    public void setOnConfirm2Listener(View.OnClickListener listener) {
        poster.setOnClickListener(listener);
    }
}
