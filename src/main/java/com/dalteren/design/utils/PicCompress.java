package com.dalteren.design.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩 before upload: the picture is sampled down so its long side is at most 1280 px, turned
 * upright from its EXIF orientation, and saved as a JPEG of at most about 500 KB.
 */
public class PicCompress {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;

    public static File getimage2(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读尺寸
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        while (Math.max(w, h) / (be * 2) >= MAX_SIDE) {
            be *= 2;
        }
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            // 解码失败时原样上传
            return new File(srcPath);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int degree = PathTransformation.readPictureDegree(srcPath);
        if (longSide > MAX_SIDE || degree != 0) {
            float scale = Math.min(1f, (float) MAX_SIDE / longSide);
            bitmap = PicTransformUtil.changeBitmapSize(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), degree);
        }
        return compressImage(bitmap);
    }

    /**
     * 质量压缩: lowers the JPEG quality in steps of 10 until the data fits MAX_BYTES (not below 30).
     */
    private static File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.size() > MAX_BYTES && options > 30) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        File file = PicTransformUtil.newCacheFile(".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            Log.e("PicCompress", "compress failed", e);
        } finally {
            DonwloadSaveImg.close(fos);
        }
        return file;
    }
}
