/*
 * Watches touches in dispatchTouchEvent and starts a drag from the main-thread handler when a
 * press on a row stays within the touch slop for the long-press timeout. Drags start only when the
 * adapter, unwrapped from any header wrapper, is a DragAdapter. While dragging is set, every event
 * goes to onDragEvent, and dispatchDraw paints a translucent snapshot of the row under the finger.
 * On release, the nearest row is picked, the list is reordered through DragAdapter.change and
 * dragCallBack is told the new position. stopDrag clears the drag state and the snapshot on both
 * release and cancel.
 */
package com.dalteren.design.views.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可拖动排序的ListView: long-press a row, drag it, release to drop. The drop moves the item in
 * the DragAdapter's list and reports the new position. A plain tap stays a normal item click.
 */
public class DragListView extends ListView {
    private DragCallBack dragCallBack;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int touchSlop;
    private float downX, downY;
    private int pressPosition = INVALID_POSITION;
    private boolean dragging;
    private int dragPosition = INVALID_POSITION;
    // 拖动中的行图像, 画在手指处
    private Bitmap dragBitmap;
    private float dragY;
    /**
     * The distance from the row's top to the press point, so the snapshot keeps the grabbed spot
     * under the finger.
     */
    private float dragOffset;
    private Paint dragPaint = new Paint();

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragPaint.setAlpha(180);
    }

    public void setDragCallBack(DragCallBack cb) {
        this.dragCallBack = cb;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragging) {
            onDragEvent(ev);
            // The list never sees these events, so it neither scrolls by itself nor fires clicks
            // during a drag.
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pressPosition = pointToPosition((int) downX, (int) downY);
                // Clears a timer left from an earlier press before posting a new one; a press that
                // misses every row posts none.
                handler.removeCallbacks(longPressRunnable);
                if (pressPosition != INVALID_POSITION) {
                    handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the long-press wait, just like lifting or cancelling.
            case MotionEvent.ACTION_POINTER_DOWN:
                handler.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        if (pressPosition == INVALID_POSITION || !(unwrapAdapter() instanceof DragAdapter)) {
            return;
        }
        dragging = true;
        dragPosition = pressPosition;
        dragY = downY;
        // Child views are indexed from the first visible row, so position 12 with row 10 at the
        // top is child 2.
        View child = getChildAt(dragPosition - getFirstVisiblePosition());
        // Without a measured child there is no snapshot, but the drag still runs and can drop.
        if (child != null && child.getWidth() > 0 && child.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(dragBitmap));
            dragOffset = downY - child.getTop();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // 取消列表自己的按下状态, 这样松手时不会再触发点击
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        // Sent through super because this class's own dispatchTouchEvent would route it to
        // onDragEvent now that dragging is set.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    private void onDragEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY();
                // 靠近上下边缘时滚动列表
                int edge = getHeight() / 8;
                if (dragY < edge) {
                    // Each move inside the top or bottom eighth scrolls by one touch slop; with a
                    // height of 800, those bands are the first and last 100 pixels.
                    scrollListBy(-touchSlop);
                } else if (dragY > getHeight() - edge) {
                    scrollListBy(touchSlop);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = dropPosition((int) ev.getY());
                // from is read before stopDrag, which resets dragPosition.
                int from = dragPosition;
                stopDrag();
                if (to != INVALID_POSITION) {
                    ((DragAdapter) unwrapAdapter()).change(from, to);
                    if (dragCallBack != null) {
                        // Reports the drop position to the callback once the list has been
                        // reordered.
                        dragCallBack.setCurProfile(to);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
    }

    /**
     * Row whose centre is nearest to the finger, so above the first row gives the first and
     * below the last gives the last.
     */
    private int dropPosition(int y) {
        int count = unwrapAdapter().getCount();
        int pos = INVALID_POSITION;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: with rows centred at 50, 150 and 250 and y = 180, the second row wins,
            // since its distance of 30 is the smallest.
            float d = Math.abs(y - (child.getTop() + child.getBottom()) / 2f);
            if (d < best) {
                best = d;
                pos = getFirstVisiblePosition() + i;
            }
        }
        if (pos == INVALID_POSITION || count == 0) {
            return INVALID_POSITION;
        }
        // Caps the row at the adapter's last index; an empty adapter or a list with no children
        // gives no drop.
        return Math.min(count - 1, pos);
    }

    private void stopDrag() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        pressPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        invalidate();
    }

    private ListAdapter unwrapAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            // Drawn after the rows so the snapshot sits above them, at the left edge, with its
            // grab point at dragY.
            canvas.drawBitmap(dragBitmap, 0, dragY - dragOffset, dragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending long press so it cannot start a drag after the view is gone.
        handler.removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }
}
