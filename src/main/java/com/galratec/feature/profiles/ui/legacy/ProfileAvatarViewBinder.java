/*
 * Static setters that write dependencies into ProfileAvatarView's fields, one field per method,
 * assigning the argument directly with no check, so null is stored as given. Each method sets the
 * field that matches its parameter rather than its own name: setPlaybackState stores the
 * ImageLoaderImpl into imageLoader, setImageLoader stores FeatureFlags, and setAnalyticsHelper
 * stores the ValueProvider into avatarFallbackProvider.
 */
package com.galratec.feature.profiles.ui.legacy;

import app.config2.ValueProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import ui.image2.ImageLoaderImpl;

@Instrumented 
public final class ProfileAvatarViewBinder {
  public static void setImageLoader(ProfileAvatarView view, FeatureFlags featureFlags){
    view.featureFlags = featureFlags;
  }
  public static void setLabels(ProfileAvatarView view, com.dortano.ui.labels.Labels labels){
    view.labels = labels;
  }
  public static void setPlaybackState(ProfileAvatarView view, ImageLoaderImpl imageLoader){
    view.imageLoader = imageLoader;
  }
  public static void setAnalyticsHelper(ProfileAvatarView view, ValueProvider avatarFallbackProvider){
    view.avatarFallbackProvider = avatarFallbackProvider;
  }
}
