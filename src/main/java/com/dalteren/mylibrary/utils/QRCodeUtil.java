/*
 * Renders text as a QR code bitmap with ZXing. The content is encoded into a bit matrix of the
 * requested size, then each set module becomes a black pixel and each clear one a white pixel.
 */
package com.dalteren.mylibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Side length in pixels, used when either requested dimension is 0 or less.
     */
    private static final int DEFAULT_SIZE = 500;

    /**
     * 生成二维码: black modules on white, width x height pixels. A size of 0 or less (the view was
     * not laid out yet) falls back to 500 px. Returns null for empty content.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Both sides are reset together, so a request of 0 x 300 becomes 500 x 500, not 500 x 300.
        if (width <= 0 || height <= 0) {
            width = DEFAULT_SIZE;
            height = DEFAULT_SIZE;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H tolerates about 30% damage and still reads, but needs more modules for the same
        // content.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone, which is narrower than ZXing's default border.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, matching the stride passed to
            // setPixels. For width 500, point (3, 2) lands at index 1003.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e("QRCodeUtil", "encode failed", e);
            return null;
        }
    }
}
