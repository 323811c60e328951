/*
 * Shows a bitmap scaled to fit the view's padded area and lets the user drag a crop rectangle's
 * corners or body, then cuts that region out of the bitmap. The crop rectangle lives in bitmap
 * pixels, while scale and imageRect are recomputed by fit() at the start of every draw and touch
 * event. Touch points are converted into bitmap pixels before move() or resize() change the
 * rectangle. Rotation replaces the working bitmap with a rotated copy of the original, and
 * resetCropRect() then runs, so the rectangle always fits the current bitmap.
 */
package cn.dorvevio.photoedit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪控件：图片按比例居中显示，上面有可拖动、可拉伸的裁剪框。
 * The window is kept in bitmap pixels, so getCroppedImage does not depend on the layout.
 */
public class CropImageView extends View {

    /**
     * pressed holds corner indices 0 to 3 from findTarget, so NONE and MOVE are chosen outside
     * that range.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap srcBitmap;      // 原图
    /**
     * This is the bitmap that is drawn, hit-tested and cropped; it is srcBitmap itself at 0
     * degrees, otherwise a rotated copy.
     */
    private Bitmap bitmap;         // 旋转后的图
    /**
     * Kept in 0..359 and always applied to srcBitmap, so repeated rotations resample the original
     * once rather than a copy of a copy.
     */
    private int degrees;
    private Bitmap cornerBitmap;
    private int guidelines = 1;    // 0 不显示，1 触摸时显示，2 一直显示
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    private final RectF cropRect = new RectF();   // 裁剪框，单位是图片像素
    private final RectF imageRect = new RectF();  // 图片在控件中的位置
    /**
     * Example: a 400x300 bitmap in a 1000x500 view gives min(2.5, 1.667) = 1.667, and bitmap
     * distances are multiplied by this to get view pixels.
     */
    private float scale = 1;                      // 控件像素 / 图片像素

    private int pressed = NONE;    // 0 左上，1 右上，2 左下，3 右下，MOVE 移动
    private float lastX, lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to turn dp sizes (border width, touch radius, minimum crop size) into
     * pixels.
     */
    private float density;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xAAFFFFFF);
        linePaint.setStrokeWidth(1);
    }

    public void setImageBitmap(Bitmap bm) {
        // A new image drops any earlier rotation and gets a fresh crop rectangle.
        srcBitmap = bm;
        degrees = 0;
        bitmap = bm;
        resetCropRect();
    }

    public void setCropOverlayCornerBitmap(Bitmap bm) {
        cornerBitmap = bm;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropRect();
    }

    public void setAspectRatio(int x, int y) {
        // Non-positive ratios are ignored, which keeps the divisions in resetCropRect and resize
        // from using zero.
        if (x <= 0 || y <= 0) {
            return;
        }
        aspectRatioX = x;
        aspectRatioY = y;
        if (fixedAspectRatio) {
            resetCropRect();
        }
    }

    /**
     * 旋转图片，角度累加
     */
    public void rotateImage(int deg) {
        if (srcBitmap == null) {
            return;
        }
        // Double modulo keeps the sum in 0..359 for negative input, e.g. 0 + (-90) gives -90 % 360
        // = -90, then (-90 + 360) % 360 = 270.
        degrees = ((degrees + deg) % 360 + 360) % 360;
        if (degrees == 0) {
            bitmap = srcBitmap;
        } else {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // Bitmap.createBitmap with a matrix returns the rotated bounding box, so at 90 or 270
            // degrees width and height swap; the crop rectangle is reset for that reason.
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
        }
        resetCropRect();
    }

    /**
     * 裁剪框内的图片，单位是（旋转后）图片的像素
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Width and height are rounded and held to at least 1 and at most the bitmap size, because
        // createBitmap rejects empty or oversized regions.
        int width = clamp(Math.round(cropRect.width()), 1, bw);
        int height = clamp(Math.round(cropRect.height()), 1, bh);
        // left is clamped after width so that left + width never passes bw; top follows the same
        // rule with height.
        int left = clamp(Math.round(cropRect.left), 0, bw - width);
        int top = clamp(Math.round(cropRect.top), 0, bh - height);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * 自由裁剪时为整张图，固定比例时为居中的最大框
     */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            if (fixedAspectRatio) {
                float w = bw;
                // Start from full width and derive height; if that is too tall, use full height
                // instead. Example: 400x300 at 1:1 gives h = 400 > 300, so w = h = 300 and the
                // rect is (50, 0, 350, 300).
                float h = bw * aspectRatioY / aspectRatioX;
                if (h > bh) {
                    h = bh;
                    w = bh * aspectRatioX / aspectRatioY;
                }
                cropRect.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
            } else {
                cropRect.set(0, 0, bw, bh);
            }
        }
        invalidate();
    }

    /**
     * 计算图片在控件中的位置（居中，按比例缩放）
     */
    private void fit() {
        // Padding is removed before fitting; with no room or no bitmap, imageRect is emptied so
        // onDraw and onTouchEvent bail out.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            scale = 1;
            imageRect.setEmpty();
            return;
        }
        scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // The leftover space is split evenly, e.g. (1000 - 666.7) / 2 = 166.7 px on each side in
        // the example above.
        float l = getPaddingLeft() + (vw - w) / 2;
        float t = getPaddingTop() + (vh - h) / 2;
        imageRect.set(l, t, l + w, t + h);
    }

    private float toViewX(float x) {
        return imageRect.left + x * scale;
    }

    private float toViewY(float y) {
        return imageRect.top + y * scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw so a change in view size or bitmap is picked up without any
        // other hook.
        fit();
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        float l = toViewX(cropRect.left);
        float t = toViewY(cropRect.top);
        float r = toViewX(cropRect.right);
        float b = toViewY(cropRect.bottom);
        // 框外变暗
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, imageRect.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
        // 三等分辅助线
        if (guidelines == 2 || (guidelines == 1 && pressed != NONE)) {
            float dx = (r - l) / 3;
            float dy = (b - t) / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + dx * i, t, l + dx * i, b, linePaint);
                canvas.drawLine(l, t + dy * i, r, t + dy * i, linePaint);
            }
        }
        if (cornerBitmap != null) {
            // Offsets by half the corner bitmap so each copy is centred on its corner.
            float cw = cornerBitmap.getWidth() / 2f;
            float ch = cornerBitmap.getHeight() / 2f;
            canvas.drawBitmap(cornerBitmap, l - cw, t - ch, null);
            canvas.drawBitmap(cornerBitmap, r - cw, t - ch, null);
            canvas.drawBitmap(cornerBitmap, l - cw, b - ch, null);
            canvas.drawBitmap(cornerBitmap, r - cw, b - ch, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null) {
            return false;
        }
        // The same scale and imageRect are needed here to convert finger positions, so fit() runs
        // before any touch handling.
        fit();
        if (imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findTarget(x, y);
                if (pressed == NONE) {
                    // Returning false on ACTION_DOWN means the view gets no further events for
                    // this gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed == MOVE) {
                    // Moves use the finger's change since the last event, divided by scale to get
                    // bitmap pixels.
                    move((x - lastX) / scale, (y - lastY) / scale);
                    lastX = x;
                    lastY = y;
                } else if (pressed != NONE) {
                    // Resizing uses the finger's absolute position inside the image, so the
                    // dragged corner follows the finger.
                    resize(pressed, (x - imageRect.left) / scale, (y - imageRect.top) / scale);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = NONE;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a drag is active.
        return pressed != NONE;
    }

    /**
     * 按下的是哪个角，或框内（移动），或都不是
     */
    private int findTarget(float x, float y) {
        // The touch radius is 24 dp, or half the larger side of the corner bitmap when that is
        // bigger.
        float radius = 24 * density;
        if (cornerBitmap != null) {
            radius = Math.max(radius, Math.max(cornerBitmap.getWidth(), cornerBitmap.getHeight()) / 2f);
        }
        float[] xs = {cropRect.left, cropRect.right, cropRect.left, cropRect.right};
        float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        int best = NONE;
        float bestDist = radius;
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(x - toViewX(xs[i]), y - toViewY(ys[i]));
            // Picks the nearest corner within the radius; with "<=" an exact tie goes to the later
            // index.
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }
        if (best != NONE) {
            return best;
        }
        // The body counts as a move target only when no corner was hit.
        if (x >= toViewX(cropRect.left) && x <= toViewX(cropRect.right)
                && y >= toViewY(cropRect.top) && y <= toViewY(cropRect.bottom)) {
            return MOVE;
        }
        return NONE;
    }

    private void move(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Clamps the offset so the rect stays inside the bitmap, e.g. left = 10 and dx = -30
        // becomes dx = -10.
        dx = Math.max(-cropRect.left, Math.min(dx, bw - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bh - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * 拖动一个角，对角不动；px、py 为手指在图片中的位置
     */
    private void resize(int corner, float px, float py) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // The minimum side is 48 dp converted to bitmap pixels, but never more than the bitmap's
        // shorter side.
        float min = Math.min(48 * density / scale, Math.min(bw, bh));
        boolean left = corner == 0 || corner == 2;
        boolean top = corner == 0 || corner == 1;
        // The anchor is the corner diagonally opposite the dragged one; it stays fixed.
        float ax = left ? cropRect.right : cropRect.left;
        float ay = top ? cropRect.bottom : cropRect.top;
        // The finger position is clamped to the bitmap, so the rectangle cannot grow past its
        // edges.
        px = Math.max(0, Math.min(px, bw));
        py = Math.max(0, Math.min(py, bh));
        float maxW = left ? ax : bw - ax;
        float maxH = top ? ay : bh - ay;
        float w = left ? ax - px : px - ax;
        float h = top ? ay - py : py - ay;
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // The larger of the two dragged extents wins, e.g. ratio 2, w = 100, h = 80 gives w =
            // max(100, 160) = 160, then h = 80.
            w = Math.max(w, h * ratio);
            float limit = Math.min(maxW, maxH * ratio);
            w = Math.min(w, limit);
            // Enforces the minimum on whichever side is shorter for this ratio, but never beyond
            // the space that limit allows.
            w = Math.max(w, Math.min(Math.max(min, min * ratio), limit));
            h = w / ratio;
        } else {
            // In free mode each side is capped by the space to the image edge and held to the
            // minimum, or to that space if it is smaller.
            w = Math.max(Math.min(w, maxW), Math.min(min, maxW));
            h = Math.max(Math.min(h, maxH), Math.min(min, maxH));
        }
        cropRect.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(v, max));
    }
}
