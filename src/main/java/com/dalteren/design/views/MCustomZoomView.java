/*
 * Keeps an editable selection box in rect and draws it as a tinted fill, an outline and four
 * corner dots. On touch down, findTarget decides whether a corner, the inside or nothing was hit.
 * Later moves either drag that corner through moveCorner, which keeps at least minSize between
 * opposite sides, or shift the box through moveBy, which stops at the view edges. clampRect holds
 * the box inside the view, and getAllPoint lists the corners in the same order as the corner
 * indices.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 可调整的选框: a rectangle with a handle on each corner. Dragging a handle moves that corner,
 * dragging inside the rectangle moves the whole box. Coordinates are view pixels.
 */
public class MCustomZoomView extends View {
    private static final int NONE = -1;
    /**
     * MOVE comes after the corner indices 0..3, so findTarget can return either kind of target in
     * one int.
     */
    private static final int MOVE = 4;

    private RectF rect = new RectF();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint maskPaint = new Paint();
    private float dotRadius;
    /**
     * Handles answer touches within 24dp of their centre, four times the 6dp radius of the drawn
     * dot.
     */
    private float touchRadius;
    private float minSize;
    // 当前拖动的角: 0左上 1左下 2右上 3右下, MOVE整体移动
    private int dragMode = NONE;
    private float lastX, lastY;

    public MCustomZoomView(Context context) {
        this(context, null);
    }

    public MCustomZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCustomZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 6 * density;
        touchRadius = 24 * density;
        minSize = 20 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FF4081"));
        dotPaint.setColor(Color.parseColor("#FF4081"));
        maskPaint.setColor(Color.parseColor("#33FF4081"));
    }

    /**
     * 设置初始点: left, top, right, bottom. A drag up or to the left gives right < left or
     * bottom < top, so the values are sorted here.
     */
    public void setdefaultDot(List<Integer> ltrb) {
        if (ltrb == null || ltrb.size() < 4) {
            return;
        }
        float l = ltrb.get(0);
        float t = ltrb.get(1);
        float r = ltrb.get(2);
        float b = ltrb.get(3);
        rect.set(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b));
        // Values outside the laid-out view are pulled back to its edges; for example, a right of
        // 2000 in a 1080px-wide view becomes 1080.
        clampRect();
        invalidate();
    }

    /**
     * The four corners, each {x, y}: [0] top-left, [1] bottom-left, [2] top-right,
     * [3] bottom-right.
     */
    public float[][] getAllPoint() {
        return new float[][]{
                {rect.left, rect.top},
                {rect.left, rect.bottom},
                {rect.right, rect.top},
                {rect.right, rect.bottom}};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the box has both width and height.
        if (rect.isEmpty()) {
            return;
        }
        canvas.drawRect(rect, maskPaint);
        canvas.drawRect(rect, linePaint);
        float[][] points = getAllPoint();
        for (float[] p : points) {
            canvas.drawCircle(p[0], p[1], dotRadius, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findTarget(x, y);
                if (dragMode == NONE) {
                    // Returning false on a miss hands the gesture to other views, and the rest of
                    // that gesture then does not arrive here.
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // lastX and lastY feed the relative shift used by MOVE; corner drags use the
                // absolute finger position instead.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) {
                    return false;
                }
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (dragMode == MOVE) {
                    moveBy(dx, dy);
                } else {
                    moveCorner(dragMode, x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Nearest corner handle within the touch radius, else MOVE inside the box, else NONE.
     */
    private int findTarget(float x, float y) {
        if (rect.isEmpty()) {
            return NONE;
        }
        float[][] points = getAllPoint();
        int best = NONE;
        // Starting from touchRadius means only handles within that distance count; because of <=,
        // a later corner at exactly the same distance replaces an earlier one.
        float bestDist = touchRadius;
        for (int i = 0; i < points.length; i++) {
            float d = (float) Math.hypot(x - points[i][0], y - points[i][1]);
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }
        // Handles take precedence, so a touch inside the box near a corner resizes the box instead
        // of moving it.
        if (best == NONE && rect.contains(x, y)) {
            best = MOVE;
        }
        return best;
    }

    private void moveCorner(int corner, float x, float y) {
        x = Math.max(0, Math.min(maxX(), x));
        y = Math.max(0, Math.min(maxY(), y));
        // Indices 0 and 1 are the left corners and 0 and 2 the top ones, matching getAllPoint.
        boolean left = corner == 0 || corner == 1;
        boolean top = corner == 0 || corner == 2;
        // 保持最小尺寸, 角不能越过对边
        if (left) {
            // Example with minSize 60px and right at 500: dragging the left corner to x = 480 sets
            // left to 440, so the corner stops short of the right side.
            rect.left = Math.min(x, rect.right - minSize);
        } else {
            rect.right = Math.max(x, rect.left + minSize);
        }
        if (top) {
            rect.top = Math.min(y, rect.bottom - minSize);
        } else {
            rect.bottom = Math.max(y, rect.top + minSize);
        }
        clampRect();
    }

    private void moveBy(float dx, float dy) {
        // 整体移动, 不出边界
        if (rect.left + dx < 0) {
            // The shift is cut rather than refused, so the box slides flush to the edge without
            // changing size; for example, left 10 with dx -30 moves by -10.
            dx = -rect.left;
        } else if (rect.right + dx > maxX()) {
            dx = maxX() - rect.right;
        }
        if (rect.top + dy < 0) {
            dy = -rect.top;
        } else if (rect.bottom + dy > maxY()) {
            dy = maxY() - rect.bottom;
        }
        rect.offset(dx, dy);
    }

    private void clampRect() {
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(maxX(), rect.right);
        rect.bottom = Math.min(maxY(), rect.bottom);
    }

    // Before the first layout the view has no size; the box is then left unclamped.
    private float maxX() {
        return getWidth() > 0 ? getWidth() : Float.MAX_VALUE;
    }

    private float maxY() {
        return getHeight() > 0 ? getHeight() : Float.MAX_VALUE;
    }
}
