/*
 * Shows network pictures in ImageViews. A hit in the static LRU cache is shown at once; a miss
 * clears the view and queues a download on a shared pool of three threads. The worker decodes a
 * sampled-down bitmap, caches it under its url and posts it to the main thread, where it is set
 * only if the view's tag still equals that url. A failed download caches nothing, so the next
 * disPlay for the url tries again.
 */
package com.dalteren.design.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: a memory cache shared by all instances (the adapters make a new instance for every
 * row), then the network. The view is tagged with its url, so a recycled row only shows the
 * picture it asked for last.
 */
public class MyBitmapUtils {

    private static final int MAX_SIDE = 1024;
    /**
     * The limit is one eighth of the heap limit in bytes, matching sizeOf, which counts each
     * bitmap's bytes; e.g. a 256 MB heap gives 32 MB before least recently used entries are
     * dropped.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * At most three downloads run at once; later ones wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public MyBitmapUtils() {
    }

    public void disPlay(final ImageView iv, final String url) {
        // Tagged first, even with null, so a still-running download for the row's previous url no
        // longer matches.
        iv.setTag(url);
        if (url == null) {
            iv.setImageBitmap(null);
            return;
        }
        // 内存缓存
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            iv.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture of a recycled row while this one loads.
        iv.setImageBitmap(null);
        // 网络缓存
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a null result leaves the view empty.
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(iv.getTag())) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads and decodes the picture, sampled down so its long side stays near MAX_SIDE.
     */
    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, e.g. 204 or 404, returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            byte[] data = bos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles the sample while one more halving would still leave at least MAX_SIDE, so a
            // large picture decodes with its long side from 1024 to 2047 px: 4000 px stops at
            // sample 2, since 4000 / 4 = 1000, and decodes near 2000.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Bytes that are not a picture leave the bounds at -1, skip the loop and make this
            // decode return null.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Log.e("MyBitmapUtils", "load failed: " + url, e);
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
