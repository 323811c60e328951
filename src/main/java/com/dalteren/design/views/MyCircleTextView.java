/*
 * A TextView that draws its text as usual and then paints a filled, anti-aliased circle over it in
 * the text paint's current colour.
 */
package com.dalteren.design.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 以文字颜色绘制实心圆的TextView
 */
@SuppressLint("AppCompatCustomView")
public class MyCircleTextView extends TextView {

    private Paint mPaint;

    public MyCircleTextView(Context context) {
        super(context);
        init();
    }

    public MyCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        RectF rectf = new RectF();
        // The colour is copied on every draw, so the circle follows any later change to the text
        // colour.
        mPaint.setColor(getPaint().getColor());//前景色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // 取宽高中较大者作为圆的边长
        int maxWidth = getMeasuredWidth()>getMeasuredHeight()?getMeasuredWidth():getMeasuredHeight();
        // Both sides use the larger measured dimension, so a 100x60 view with no padding gets a
        // 100x100 box, which is a true circle.
        rectf.set(getPaddingLeft(), getPaddingTop(), maxWidth - getPaddingRight(),
                maxWidth - getPaddingBottom());
        canvas.drawArc(rectf, 0, 360, false, mPaint);
    }

}
