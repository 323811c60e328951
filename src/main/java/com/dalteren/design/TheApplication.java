/*
 * Application subclass that stores itself in a static field in onCreate and keeps two bitmaps in
 * memory for the life of the process; getInstance returns null before onCreate, and the bitmaps
 * are null until set.
 */
package com.dalteren.design;

import android.graphics.Bitmap;

import com.aserbao.androidcustomcamera.base.MyApplication;

public class TheApplication extends MyApplication {

    private static TheApplication app;
    private Bitmap tempBitmap;
    private Bitmap tempLogoBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static synchronized TheApplication getInstance(){
        return app;
    }

    public Bitmap getTempBitmap() {
        return tempBitmap;
    }

    public void setTempBitmap(Bitmap tempBitmap) {
        this.tempBitmap = tempBitmap;
    }

    public Bitmap getTempLogoBitmap() {
        return tempLogoBitmap;
    }

    public void setTempLogoBitmap(Bitmap tempLogoBitmap) {
        this.tempLogoBitmap = tempLogoBitmap;
    }
}
