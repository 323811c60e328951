/*
 * Fetches a picture's bytes over HTTP on a new thread and checks them with a bounds-only decode.
 * Only bytes that decode are written, unchanged, into the gallery, with a suffix taken from the
 * decoded MIME type. The gallery file name, stream closing, media scan and main-thread toast come
 * from DonwloadSaveImg, and download is also used by PicTransformUtil.getBitMap.
 */
package com.dalteren.design.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture by its URL and saves it into the gallery as it is (same bytes, same format),
 * then scans it and shows the toast, like DonwloadSaveImg.
 */
public class DonwloadSaveImg2 {

    private static final String TAG = "DonwloadSaveImg2";

    public static void donwloadImg(Context context, final String imageUrl) {
        // The worker thread holds the application context, not the one passed in, for as long as
        // the download runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the download, the check and the write all succeed; finish
                // turns null into the failure toast.
                File file = null;
                FileOutputStream fos = null;
                try {
                    byte[] data = download(imageUrl);
                    // 只保存能解码的图片
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is parsed and no pixels are allocated; bytes that are not a
                    // decodable picture leave the sizes not positive, so nothing is written.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        String mime = options.outMimeType == null ? "" : options.outMimeType;
                        // The MIME type's ending picks the suffix, e.g. "image/png" gives .png;
                        // "image/jpeg" and any unknown or empty type fall to .jpg.
                        String suffix = mime.endsWith("png") ? ".png" : mime.endsWith("gif") ? ".gif"
                                : mime.endsWith("webp") ? ".webp" : ".jpg";
                        File target = DonwloadSaveImg.newGalleryFile(suffix);
                        fos = new FileOutputStream(target);
                        fos.write(data);
                        fos.flush();
                        file = target;
                    }
                } catch (Exception e) {
                    // Network errors, a non-2xx status and file errors all end here, leaving file
                    // null.
                    Log.e(TAG, "download failed: " + imageUrl, e);
                } finally {
                    DonwloadSaveImg.close(fos);
                }
                // Called on the worker thread after the stream is closed; finish posts the toast
                // to the main thread itself.
                DonwloadSaveImg.finish(appContext, file);
            }
        }).start();
    }

    /**
     * The whole body of the URL; fails on a non-2xx answer.
     */
    static byte[] download(String imageUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        // Both timeouts are in milliseconds: 15 s to connect and 30 s for a read; running out
        // throws an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream is = null;
        try {
            // The request is made here; e.g. a 404 answer throws "HTTP 404".
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            is = conn.getInputStream();
            // The whole body is buffered in memory, 8 KB per read, so callers can both decode and
            // write the same bytes.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        } finally {
            // Runs on success and on failure, closing the stream before the connection is dropped.
            DonwloadSaveImg.close(is);
            conn.disconnect();
        }
    }
}
