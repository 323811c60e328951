/*
 * Draws a background bitmap and a list of elements on top of it, in list order, and routes touches
 * to select, drag, delete, scale or rotate the selected element. On ACTION_DOWN the touch is
 * tested, in order, against the selected element's delete control, its scale control, and then
 * every element from top to bottom. The chosen mode and the start values recorded then drive later
 * ACTION_MOVE events: one finger on the body drags, one finger on the corner scales and turns
 * around the centre, and two fingers scale and turn by their span. The view always sizes itself to
 * the background bitmap.
 */
package cn.dorvevio.photoedit.operate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑画布：背景图上叠放多个元素，可选中、拖动、缩放、旋转、删除
 */
@SuppressLint("ViewConstructor")
public class OperateView extends View {

    /**
     * mode is set on ACTION_DOWN or ACTION_POINTER_DOWN and read by ACTION_MOVE, then cleared when
     * any pointer lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int CTRL = 2;   // 右下角控制点缩放旋转
    private static final int ZOOM = 3;   // 双指缩放旋转

    private Bitmap bgBmp;
    private Bitmap newBgBmp;
    private final List<ImageObject> imgLists = new ArrayList<>();
    private boolean multiAdd = true;
    private MyListener myListener;
    /**
     * 12 dp in pixels, copied into each element added so that drawing and hit tests use the same
     * size.
     */
    private final float ctrlRadius;

    private int mode = NONE;
    private float lastX, lastY;
    /**
     * The distance, angle, scale and rotation at the start of a CTRL or ZOOM gesture; transform()
     * works from these, not from the previous event.
     */
    private float startDist, startAngle, startScale, startRotation;
    /**
     * The last tapped element and its time, used to detect a double tap on that same element.
     */
    private ImageObject lastTapObject;
    private long lastTapTime;

    public interface MyListener {
        void onClick(TextObject t);
    }

    public OperateView(Context context, Bitmap bg) {
        super(context);
        bgBmp = bg;
        ctrlRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    int getBgWidth() {
        return bgBmp == null ? 0 : bgBmp.getWidth();
    }

    int getBgHeight() {
        return bgBmp == null ? 0 : bgBmp.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is exactly the background's size, or 0x0 without
        // one.
        setMeasuredDimension(getBgWidth(), getBgHeight());
    }

    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void setOnListener(MyListener l) {
        myListener = l;
    }

    /**
     * 添加元素，放在最上层并选中
     */
    public void addItem(ImageObject obj) {
        if (obj == null) {
            return;
        }
        if (!multiAdd) {
            // With multiAdd off, every earlier element is dropped, so only the new one remains.
            imgLists.clear();
        }
        for (ImageObject o : imgLists) {
            o.setSelected(false);
        }
        // Elements get the control radius from the view, replacing their default.
        obj.ctrlRadius = ctrlRadius;
        obj.setSelected(true);
        imgLists.add(obj);
        invalidate();
    }

    public void setBgBmp(Bitmap bmp) {
        newBgBmp = bmp;
    }

    /**
     * 换背景
     */
    public void changeBag() {
        if (newBgBmp != null) {
            bgBmp = newBgBmp;
            // requestLayout is needed because onMeasure depends on the background size.
            requestLayout();
            invalidate();
        }
    }

    /**
     * 取消选中，之后绘制只有内容
     */
    public void save() {
        // Clears every selection so the next draw shows no frames or controls.
        setSelected(null);
    }

    public List<ImageObject> getImgLists() {
        return imgLists;
    }

    public ImageObject getSelected() {
        // Scans from the end so that, if several are marked, the topmost wins.
        for (int i = imgLists.size() - 1; i >= 0; i--) {
            if (imgLists.get(i).isSelected()) {
                return imgLists.get(i);
            }
        }
        return null;
    }

    public void setSelected(ImageObject obj) {
        for (ImageObject o : imgLists) {
            o.setSelected(o == obj);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBmp != null) {
            canvas.drawBitmap(bgBmp, 0, 0, null);
        }
        for (ImageObject o : imgLists) {
            o.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        ImageObject sel = getSelected();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete control is tested before the scale control and the body, so a touch
                // on it removes the element straight away.
                mode = NONE;
                if (sel != null && sel.inDeleteCtrl(x, y)) {
                    // 删除
                    imgLists.remove(sel);
                    invalidate();
                    return true;
                }
                if (sel != null && sel.inScaleCtrl(x, y)) {
                    mode = CTRL;
                    startDist = distance(sel.getPoint().x, sel.getPoint().y, x, y);
                    startAngle = angle(sel.getPoint().x, sel.getPoint().y, x, y);
                    startScale = sel.getScale();
                    startRotation = sel.getRotation();
                    return true;
                }
                ImageObject hit = null;
                // The list end is drawn last and so is on top; searching backwards picks the
                // element the user sees.
                for (int i = imgLists.size() - 1; i >= 0; i--) {
                    if (imgLists.get(i).contains(x, y)) {
                        hit = imgLists.get(i);
                        break;
                    }
                }
                // A touch on empty space clears the selection.
                setSelected(hit);
                if (hit != null) {
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                    // 双击文字
                    long now = event.getEventTime();
                    // A second tap on the same element within the system double-tap timeout counts
                    // as a double tap; only text elements notify the listener.
                    if (hit == lastTapObject && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        // Clearing the last tap makes a third quick tap start a new pair instead
                        // of firing again.
                        lastTapObject = null;
                        if (hit.isTextObject() && myListener != null) {
                            myListener.onClick((TextObject) hit);
                        }
                    } else {
                        lastTapObject = hit;
                        lastTapTime = now;
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Uses pointers 0 and 1 as the pinch pair; sel is the element selected when the
                // second finger lands.
                if (sel != null && event.getPointerCount() >= 2) {
                    mode = ZOOM;
                    startDist = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startScale = sel.getScale();
                    startRotation = sel.getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (sel == null) {
                    return true;
                }
                if (mode == DRAG) {
                    PointF p = sel.getPoint();
                    // Moves by the finger's change since the last event, so dragging keeps the
                    // original offset between finger and centre.
                    sel.setPoint(new PointF(p.x + x - lastX, p.y + y - lastY));
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == CTRL) {
                    transform(sel, distance(sel.getPoint().x, sel.getPoint().y, x, y),
                            angle(sel.getPoint().x, sel.getPoint().y, x, y));
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    transform(sel, distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any one finger ends the gesture; the remaining finger does not drag until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * 按距离比例缩放，按角度差旋转
     */
    private void transform(ImageObject sel, float dist, float angle) {
        if (startDist <= 0) {
            return;
        }
        Bitmap bm = sel.getSrcBm();
        // 最小显示 10 像素
        float minScale = 10f / Math.max(1, Math.min(bm.getWidth(), bm.getHeight()));
        sel.setScale(Math.max(minScale, startScale * dist / startDist));
        // Rotation adds the change in angle to the start rotation, e.g. 30 + 100 - 10 = 120; a
        // negative remainder such as -30 becomes 330.
        float r = (startRotation + angle - startAngle) % 360;
        sel.setRotation(r < 0 ? r + 360 : r);
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
