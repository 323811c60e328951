/*
 * Represents one drawable element on an editing canvas: a bitmap placed by its centre point,
 * scaled, rotated, optionally tinted and faded. draw() applies these transforms around the centre
 * and, when selected, adds a frame with a delete circle at the top-left and a scale and rotate
 * circle at the bottom-right. Hit tests map a canvas point into the element's unrotated local
 * frame with toLocal(), then compare it against the scaled half-size or the control circles.
 */
package cn.dorvevio.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * 画布上的一个元素：图片按中心点、缩放、旋转、颜色、透明度绘制
 */
public class ImageObject {

    protected Bitmap srcBm;
    /**
     * Centre of the element in canvas coordinates.
     */
    private PointF point = new PointF();
    private float scale = 1;
    private float rotation;
    /**
     * An empty string means no tint.
     */
    private String color = "";
    private double opacity = 1;
    private int isVip;
    private int id;
    private int type;
    private boolean selected;

    /**
     * 控制点半径（画布像素），由 OperateView 设置
     */
    float ctrlRadius = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageObject(Bitmap srcBm) {
        this.srcBm = srcBm;
    }

    public Bitmap getSrcBm() {
        return srcBm;
    }

    public PointF getPoint() {
        // Returns the stored instance, so changing it moves the element.
        return point;
    }

    public void setPoint(PointF p) {
        // Stores a copy, so later changes to the caller's PointF do not move the element.
        point = new PointF(p.x, p.y);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        scale = s;
    }

    public int getWidth() {
        // Displayed size: the bitmap's size times scale, rounded.
        return Math.round(srcBm.getWidth() * scale);
    }

    public int getHeight() {
        return Math.round(srcBm.getHeight() * scale);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String c) {
        color = c == null ? "" : c;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double o) {
        // Clamped to 0..1 because draw() maps it straight to a 0..255 alpha.
        opacity = Math.max(0, Math.min(1, o));
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int v) {
        isVip = v;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int t) {
        type = t;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public boolean isTextObject() {
        return false;
    }

    /**
     * 颜色值，空或无效时返回 null
     */
    static Integer parseColor(String c) {
        if (c == null || c.length() == 0) {
            return null;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for unknown formats, which is
            // mapped to "no tint".
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void draw(Canvas canvas) {
        // 着色保留透明度（SRC_IN），透明度用画笔的 alpha
        Integer c = parseColor(color);
        // SRC_IN replaces the colour of every opaque pixel but keeps the bitmap's own alpha, so
        // shapes keep their outline.
        paint.setColorFilter(c == null ? null : new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN));
        // Example: opacity 0.5 gives round(127.5) = 128.
        paint.setAlpha((int) Math.round(opacity * 255));
        canvas.save();
        // Translate, then rotate, then scale, so the bitmap is drawn centred at the origin and
        // turns and grows about its own centre.
        canvas.translate(point.x, point.y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(srcBm, -srcBm.getWidth() / 2f, -srcBm.getHeight() / 2f, paint);
        canvas.restore();
        if (selected) {
            drawFrame(canvas);
        }
    }

    /**
     * 选中时的边框，左上角删除，右下角缩放旋转
     */
    private void drawFrame(Canvas canvas) {
        // The frame is drawn without canvas.scale, using the scaled size, so its strokes and
        // control circles keep a fixed size whatever the element's scale.
        float hw = getWidth() / 2f;
        float hh = getHeight() / 2f;
        float r = ctrlRadius;
        canvas.save();
        canvas.translate(point.x, point.y);
        canvas.rotate(rotation);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1, r / 10));
        framePaint.setColor(Color.WHITE);
        // A wide white stroke under a narrow dark one keeps the border visible on both light and
        // dark backgrounds.
        canvas.drawRect(-hw, -hh, hw, hh, framePaint);
        framePaint.setColor(0xFF333333);
        framePaint.setStrokeWidth(Math.max(1, r / 20));
        canvas.drawRect(-hw, -hh, hw, hh, framePaint);

        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0xFFE53935);
        canvas.drawCircle(-hw, -hh, r, framePaint);
        framePaint.setColor(0xFF2196F3);
        canvas.drawCircle(hw, hh, r, framePaint);

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1, r / 6));
        framePaint.setColor(Color.WHITE);
        float d = r * 0.4f;
        // ×
        canvas.drawLine(-hw - d, -hh - d, -hw + d, -hh + d, framePaint);
        canvas.drawLine(-hw - d, -hh + d, -hw + d, -hh - d, framePaint);
        // 缩放旋转
        canvas.drawCircle(hw, hh, d, framePaint);
        canvas.restore();
    }

    /**
     * 点（画布坐标）转到元素自身未旋转的坐标，原点为中心
     */
    private PointF toLocal(float x, float y) {
        // Rotates the offset from the centre by -rotation, undoing draw()'s rotation so that local
        // axes line up with the bitmap's edges.
        double a = Math.toRadians(-rotation);
        float dx = x - point.x;
        float dy = y - point.y;
        return new PointF((float) (dx * Math.cos(a) - dy * Math.sin(a)), (float) (dx * Math.sin(a) + dy * Math.cos(a)));
    }

    boolean contains(float x, float y) {
        PointF p = toLocal(x, y);
        return Math.abs(p.x) <= getWidth() / 2f && Math.abs(p.y) <= getHeight() / 2f;
    }

    boolean inDeleteCtrl(float x, float y) {
        PointF p = toLocal(x, y);
        // The touch area is 1.5 times the drawn radius around the local top-left corner, making
        // the small circle easier to hit.
        return Math.hypot(p.x + getWidth() / 2f, p.y + getHeight() / 2f) <= ctrlRadius * 1.5f;
    }

    boolean inScaleCtrl(float x, float y) {
        PointF p = toLocal(x, y);
        return Math.hypot(p.x - getWidth() / 2f, p.y - getHeight() / 2f) <= ctrlRadius * 1.5f;
    }
}
