/*
 * Keeps process-wide handles that onCreate fills in: a static application context and a static
 * reference to the application instance. It also holds one bitmap slot that any holder of the
 * instance can read or replace. Both static getters return null until onCreate has run.
 */
package com.dalteren.mylibrary;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

public class BaseApplication extends Application {
    private static Context mAppContext;
    private static BaseApplication app;
    private Bitmap tempLogoBitmap;

    @Override
    public void onCreate() {
        super.onCreate();

        mAppContext = getApplicationContext();
        app = this;
    }


    public static Context getAppContext() {
        return mAppContext;
    }

    public static synchronized BaseApplication getInstance() {
        return app;
    }

    public Bitmap getTempLogoBitmap() {
        return tempLogoBitmap;
    }

    public void setTempLogoBitmap(Bitmap tempLogoBitmap) {
        this.tempLogoBitmap = tempLogoBitmap;
    }
}
