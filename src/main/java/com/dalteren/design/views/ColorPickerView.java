/*
 * Draws a rounded horizontal strip whose gradient runs evenly through COLORS and turns touches on
 * it into colours. onSizeChanged sets stripRect and the gradient shader from the view size.
 * onTouchEvent clamps the finger to that rect and turns its x into a 0..1 fraction. colorAt maps
 * the fraction to a colour, which is stored in curColor, passed to the listener and marked by
 * thumbX for onDraw. Until layout gives the strip a width, touches are not handled.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色条: a horizontal strip from white through the hues to black. Touching or dragging on it
 * reports the colour under the finger.
 */
public class ColorPickerView extends View {
    // 色条上的颜色, 从左到右等距分布
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK};

    private Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF stripRect = new RectF();
    private float density;
    /**
     * Stays negative until the first touch, so onDraw draws no ring before then.
     */
    private float thumbX = -1;
    private int curColor = Color.WHITE;
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        this.listener = l;
    }

    public int getColor() {
        return curColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content height: 36dp
        int h = resolveSize((int) (36 * density), heightMeasureSpec);
        // resolveSize asks for 36dp, or 108px at density 3. It takes the smaller of that and the
        // limit under AT_MOST, and the given size under EXACTLY.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 10 * density;
        // The strip fills the middle half of the height, inset 10dp on each side; for h = 108 it
        // spans y 27 to 81.
        stripRect.set(pad, h / 4f, w - pad, h * 3 / 4f);
        // Null positions spread the eight colours evenly from left to right, and CLAMP repeats the
        // end colours beyond the strip.
        stripPaint.setShader(new LinearGradient(stripRect.left, 0, stripRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = stripRect.height() / 2;
        canvas.drawRoundRect(stripRect, r, r, stripPaint);
        if (thumbX >= 0) {
            // 选中位置的圆圈
            thumbPaint.setColor(curColor == Color.WHITE ? Color.GRAY : Color.WHITE);
            canvas.drawCircle(thumbX, stripRect.centerY(), r + 3 * density, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the gesture on when the view is disabled or not laid out, and
        // keeps the later division by the strip width away from zero.
        if (!isEnabled() || stripRect.width() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            // ACTION_DOWN has no break: after stopping the parent from taking the drag, it falls
            // through and picks a colour like a move.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Clamping keeps the fraction within 0..1, so dragging past either end reports
                // white or black.
                float x = Math.max(stripRect.left, Math.min(stripRect.right, event.getX()));
                int color = colorAt((x - stripRect.left) / stripRect.width());
                thumbX = x;
                invalidate();
                // Moves report only a real change, but every press reports, even one that lands on
                // the current colour.
                if (color != curColor || event.getAction() == MotionEvent.ACTION_DOWN) {
                    curColor = color;
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Colour at fraction f (0..1) of the strip, interpolated as the gradient draws it.
     */
    private int colorAt(float f) {
        // Example: f = 0.5 gives pos 3.5, so i = 3 and t = 0.5 between GREEN and CYAN; blue rounds
        // 127.5 up to 128, giving rgb(0, 255, 128).
        float pos = f * (COLORS.length - 1);
        int i = (int) pos;
        // Only f = 1 reaches the last index, which has no next colour to blend with, so black is
        // returned directly.
        if (i >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float t = pos - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        int r = Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t);
        int g = Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t);
        int b = Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t);
        return Color.rgb(r, g, b);
    }
}
