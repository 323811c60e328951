/*
 * Dagger 1 binding that creates ImageRemovalActivity and fills its injected fields. attach must
 * run first: it asks the linker for the FFmpeg binding and for the members binding of
 * BaseActivity. injectMembers sets ffmpeg from its binding and then lets the BaseActivity binding
 * inject the inherited fields. get builds a new instance and runs the same injection.
 */
package com.dalteren.design.activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.dalteren.design.basics.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ImageRemovalActivity$$InjectAdapter extends Binding<ImageRemovalActivity> implements Provider<ImageRemovalActivity>, MembersInjector<ImageRemovalActivity> {
  private Binding<FFmpeg> ffmpeg;
  private Binding<BaseActivity> supertype;

  public ImageRemovalActivity$$InjectAdapter() {
    // Registers under the class name for provision and under the members/ key for field injection;
    // the false marks the binding as not a singleton.
    super("com.dalteren.design.activity.ImageRemovalActivity", "members/com.dalteren.design.activity.ImageRemovalActivity", false, ImageRemovalActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", ImageRemovalActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalteren.design.basics.BaseActivity", ImageRemovalActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ffmpeg);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ImageRemovalActivity get() {
    ImageRemovalActivity result = new ImageRemovalActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImageRemovalActivity object) {
    object.ffmpeg = ffmpeg.get();
    supertype.injectMembers(object);
  }

}
