package com.dalteren.design;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class DaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<DaggerDependencyModule> {
  private static final String[] INJECTS = { "members/com.dalteren.design.activity.ImageRemovalActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DaggerDependencyModule$$ModuleAdapter() {
    // Not overriding, complete, not a library: the defaults of @Module.
    super(DaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  // No newModule(): the module has no no-arg constructor, so ObjectGraph.create gets an instance.

  @Override
  public void getBindings(BindingsGroup bindings, DaggerDependencyModule module) {
    bindings.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
    private final DaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(DaggerDependencyModule module) {
      // The key of the unqualified FFmpeg, a singleton, provided by provideFFmpeg.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", IS_SINGLETON, "com.dalteren.design.DaggerDependencyModule", "provideFFmpeg");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
