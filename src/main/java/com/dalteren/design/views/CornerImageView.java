/*
 * Rounds the corners of an image view by clipping the whole draw pass, background included, to a
 * rounded rectangle. The radius defaults to 6dp and setRadius changes it.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片: the drawable and the background are both clipped to rounded corners.
 */
public class CornerImageView extends AppCompatImageView {
    private float radius;
    private Path path = new Path();
    private RectF rectF = new RectF();

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 圆角半径 6dp
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Redraws so the new radius shows, since the path is rebuilt from it on every draw.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // draw() also paints the background, so clipping here rounds both.
        if (getWidth() > 0 && getHeight() > 0) {
            path.reset();
            rectF.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            // Saving first and restoring to that count after super.draw keeps the clip from
            // reaching anything drawn later on this canvas.
            int save = canvas.save();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }
}
