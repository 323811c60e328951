/*
 * Shows short, centered toasts through one static Toast with a custom layout. The toast is reused,
 * so a new message replaces the text of the one on screen.
 */
package com.dalteren.mylibrary.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.mylibrary.R;

/**
 * Library copy of the app's CustomerToast: one shared toast whose text is replaced.
 */
public class CustomerToast {

    private static Toast toast;

    public static void showToast(Context context, String contents) {
        // The toast and its view are built only on the first call; later calls just swap the text.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context).inflate(R.layout.toast_show, null);
            TextView tv = view.findViewById(R.id.tv_toast_text);
            tv.setText(contents);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Finds the text view inside the view set at creation and updates it in place.
            TextView tv = toast.getView().findViewById(R.id.tv_toast_text);
            tv.setText(contents);
        }
        toast.show();
    }
}
