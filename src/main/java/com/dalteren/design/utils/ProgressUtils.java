/*
 * Shows and hides one app-wide loading dialog. createLoadingDialog builds and shows it on an
 * activity, and cancelLoadingDialog dismisses it. Both go through a single static field, so only
 * the latest dialog is tracked.
 */
package com.dalteren.design.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalteren.design.R;

public class ProgressUtils {
    /**
     * Holds the last dialog created; it is replaced on each new create and stays set after
     * dismissal.
     */
    public static Dialog loadingDialog;

    /**
     * 创建Dialog
     *
     * @param context
     */

    public static void createLoadingDialog(Activity context, boolean isCancel) {
        if (context == null)
            return;

        View v = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        RelativeLayout dialogView = v.findViewById(R.id.dialog_view);
        // While a dialog is already showing, a second request is ignored instead of stacking
        // another one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // An activity embedded as a child of another has a parent, and the dialog is attached to
        // that top-level activity.
        if (context.getParent() != null) {
            loadingDialog = new Dialog(context.getParent(), R.style.loading_dialog);
        } else {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
        }
        loadingDialog.setCancelable(isCancel);
        loadingDialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        loadingDialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingDialog.setContentView(dialogView);
        // Showing a dialog on a finishing activity can throw because its window is going away, so
        // show is skipped then.
        if (!context.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 创建Dialog
     *
     * @param context
     */
    public static void createLoadingDialog(Activity context) {
        createLoadingDialog(context, true);
    }

    /**
     * 销毁
     */
    public static void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
