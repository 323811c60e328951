package com.dalteren.design.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalteren.design.TheApplication;
import com.dalteren.design.networkconfig.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Bitmap helpers: resizing, writing to a temp file, and loading a picture from a URL off the main
 * thread.
 */
public class PicTransformUtil {

    private static final String TAG = "PicTransformUtil";

    /**
     * 修改图片尺寸: scaled to exactly newWidth x newHeight.
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, newWidth), Math.max(1, newHeight), true);
    }

    /**
     * 修改图片尺寸并旋转: scaled to newWidth x newHeight, then turned by degree (90 and 270 swap
     * the sides of the result).
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int newWidth, int newHeight, int degree) {
        Bitmap scaled = changeBitmapSize(bitmap, newWidth, newHeight);
        if (degree % 360 == 0) {
            return scaled;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
    }

    /**
     * 保存为临时文件: writes the bitmap as a PNG (keeps transparency) to a new uniquely named file
     * in the app's cache folder. The path holds no spaces, since ffmpeg commands are split on them.
     */
    public static File getFile(Bitmap bitmap) {
        File file = newCacheFile(".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "getFile failed", e);
        } finally {
            DonwloadSaveImg.close(fos);
        }
        return file;
    }

    /**
     * 网络图片转Bitmap: downloads on a background thread and sends a message whose obj is the
     * Bitmap. When the picture cannot be loaded a small transparent bitmap is sent, never null.
     */
    public static void getBitMap(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = DonwloadSaveImg2.download(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    Log.e(TAG, "getBitMap failed: " + url, e);
                }
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                }
                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A new file in the external cache dir (or the internal one), named from a UUID without
     * dashes, so the path never holds a space.
     */
    static File newCacheFile(String suffix) {
        File dir = null;
        Context app = TheApplication.getInstance();
        if (app != null) {
            dir = app.getExternalCacheDir();
            if (dir == null) {
                dir = app.getCacheDir();
            }
        }
        if (dir == null) {
            dir = new File(Constants.filePath);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "pic_" + UUID.randomUUID().toString().replace("-", "") + suffix);
    }
}
