// Stand-in for the AndroidCustomCamera module's application class (com.aserbao.androidcustomcamera),
// which is not a published artifact. It keeps the application context for static use.
package com.aserbao.androidcustomcamera.base;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    /**
     * null until the application's onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
