package com.dalteren.design;

import android.content.Context;

import com.dalteren.design.activity.ImageRemovalActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger 1 module of the watermark removal screen: it supplies the FFmpeg singleton. No dagger
 * compiler runs, so its adapter DaggerDependencyModule$$ModuleAdapter is checked in beside it.
 */
@Module(injects = ImageRemovalActivity.class)
public class DaggerDependencyModule {

    private final Context context;

    public DaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }
}
