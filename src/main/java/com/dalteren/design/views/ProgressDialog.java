/*
 * A dialog that shows a progress bar and two numeric labels from the progress_dialog layout. The
 * constructor resets the bar to 0 and sets its maximum to 100. Callers then push new values
 * through the three setters.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.R;

public class ProgressDialog extends Dialog {
    private CustomHorizontalProgres progressView;
    private TextView num, allNum;

    public ProgressDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
        progressView = view.findViewById(R.id.progress_view);
        num = view.findViewById(R.id.progress_num);
        allNum = view.findViewById(R.id.progress_allnum);
        progressView.setProgress(0);
        // With the maximum at 100, a value passed to setProgres reads as a percentage.
        progressView.setMax(100);
        setContentView(view);
    }

    public void setProgres(int pro) {
        progressView.setProgress(pro);
    }

    public void setNum(int theNum) {
        // String.valueOf is needed here, because passing the int straight to setText would be
        // treated as a string resource id.
        num.setText(String.valueOf(theNum));
    }

    public void setAllNum(int theAllNum) {
        allNum.setText(String.valueOf(theAllNum));
    }
}
