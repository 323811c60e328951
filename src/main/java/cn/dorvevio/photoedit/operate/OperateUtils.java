/*
 * Builds image and text elements for an OperateView and sets their centre so the element sits a
 * given distance from a chosen corner of the background, or at its centre. Both factories create
 * the element, then hand it to place(), which reads the background size from the view and the
 * element's scaled size.
 */
package cn.dorvevio.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;

import java.io.InputStream;

/**
 * 生成元素并按象限放到画布上
 */
public class OperateUtils {

    private Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 图片元素，显示为 w x h；quadrant 1 左上，2 右上，3 左下，4 右下（x、y 为到该角的距离），5 居中
     */
    public ImageObject getImageObject(Bitmap bmp, OperateView operateView, int quadrant, int x, int y,
                                      int w, int h, int id, int type) {
        // A non-positive width or height makes the element use the bitmap's own size.
        if (w <= 0 || h <= 0) {
            w = bmp.getWidth();
            h = bmp.getHeight();
        }
        // A scaled copy is made only when the requested size differs; otherwise the caller's
        // bitmap is used directly.
        Bitmap srcBm = bmp.getWidth() == w && bmp.getHeight() == h ? bmp : Bitmap.createScaledBitmap(bmp, w, h, true);
        ImageObject imgObject = new ImageObject(srcBm);
        imgObject.setId(id);
        imgObject.setType(type);
        place(imgObject, operateView, quadrant, x, y);
        return imgObject;
    }

    /**
     * 文字元素，默认 90 像素、黑色、assets 中的 fonts/8.ttf
     */
    public TextObject getTextObject(String text, OperateView operateView, int quadrant, int x, int y) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Typeface typeface = Typeface.DEFAULT;
        try {
            // Opening and closing the asset checks that it exists; if that throws, the default
            // typeface stays.
            InputStream in = activity.getAssets().open("fonts/8.ttf");
            in.close();
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/8.ttf");
        } catch (Exception e) {
            // 没有字体文件时用默认字体
        }
        TextObject textObject = new TextObject(text, 90, typeface);
        textObject.setFontId(8);
        textObject.setColor("#000000");
        // commit() runs again because the constructor rendered the text before the colour and font
        // id were set.
        textObject.commit();
        place(textObject, operateView, quadrant, x, y);
        return textObject;
    }

    private void place(ImageObject obj, OperateView operateView, int quadrant, int x, int y) {
        // The background size from the view defines the canvas area used for placement.
        int canvasW = operateView.getBgWidth();
        int canvasH = operateView.getBgHeight();
        float hw = obj.getWidth() / 2f;
        float hh = obj.getHeight() / 2f;
        float cx;
        float cy;
        switch (quadrant) {
            case 1:
                // Quadrant offsets are measured from the element's edge, so half its size is added
                // to get its centre. Example: an 800x600 canvas, a 100x50 element, quadrant 4, x =
                // 10, y = 20 gives centre (740, 555).
                cx = x + hw;
                cy = y + hh;
                break;
            case 2:
                cx = canvasW - x - hw;
                cy = y + hh;
                break;
            case 3:
                cx = x + hw;
                cy = canvasH - y - hh;
                break;
            case 4:
                cx = canvasW - x - hw;
                cy = canvasH - y - hh;
                break;
            default:
                cx = canvasW / 2f;
                cy = canvasH / 2f;
                break;
        }
        obj.setPoint(new PointF(cx, cy));
    }
}
