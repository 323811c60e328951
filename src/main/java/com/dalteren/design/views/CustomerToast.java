/*
 * Shows a short custom toast, centred on screen, with the given text, reusing one static Toast
 * across all calls.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.design.R;

public class CustomerToast {

    private static Toast toast;

    public static void showToast(Context context, String contents){
        // The first call inflates the layout with the context passed that time and keeps the
        // toast. Later calls only swap the text and show the same toast again, without building a
        // new one.
        if(toast == null) {
            toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_show, null);
            TextView tv = view.findViewById(R.id.tv_toast_text);
            tv.setText(contents);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else{
            TextView tv = toast.getView().findViewById(R.id.tv_toast_text);
            tv.setText(contents);
        }
        toast.show();
    }
}
