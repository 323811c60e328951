/*
 * A horizontal, determinate progress bar whose range is fixed at 0 to 100, so setProgress takes a
 * percentage.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平下载进度条, 0-100.
 */
public class CustomHorizontalProgres extends ProgressBar {

    public CustomHorizontalProgres(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgres(Context context, AttributeSet attrs) {
        // The horizontal style makes it a bar rather than a spinner.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomHorizontalProgres(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Determinate mode makes the bar show the progress value instead of an endless animation.
        setIndeterminate(false);
        setMax(100);
    }
}
