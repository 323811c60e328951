package com.dalteren.design.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalteren.design.views.CustomerToast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a finished picture into the gallery (DCIM/Camera, the folder the removal screens also
 * write to). The file is written on a background thread, the media scanner is told about it, and
 * the toast is shown on the main thread.
 */
public class DonwloadSaveImg {

    private static final String TAG = "DonwloadSaveImg";

    /**
     * @param type 1 保存为PNG (keeps a transparent background), any other value saves a JPEG
     */
    public static void donwloadImg(Context context, final Bitmap bitmap, final int type) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    boolean png = type == 1;
                    File target = newGalleryFile(png ? ".png" : ".jpg");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(target);
                        if (bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos)) {
                            file = target;
                        }
                        fos.flush();
                    } catch (IOException e) {
                        Log.e(TAG, "save failed", e);
                    } finally {
                        close(fos);
                    }
                }
                finish(appContext, file);
            }
        }).start();
    }

    /**
     * A new, uniquely named file in the gallery folder; the folder is created when missing.
     */
    static File newGalleryFile(String suffix) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + suffix);
    }

    /**
     * 通知图库并提示. file is null when saving failed.
     */
    static void finish(final Context appContext, final File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomerToast.showToast(appContext, file != null ? "保存成功" : "保存失败");
            }
        });
    }

    static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
