/*
 * Static setters that each store one dependency into a field of AvatarSelectorFragment, assigning
 * directly with no check, so a null argument is kept as is. The field written follows the
 * parameter, not the method name: setPlaybackState fills singleClickHelper with the
 * LifecycleBoundGuard, setSelectionTracker fills navigation, setAnalyticsHelper fills navArgs with
 * the PersonaSummary, and setImageLoader fills featureFlags.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;

import app.features.FeatureFlags;

import app.lifecycle.LifecycleBoundGuard;

import app.profiles.PersonaSelectionListener;
import app.profiles.PersonaSummary;

@Instrumented 
public final class AvatarSelectorViewModelBinder {
  public static void setOfflineNotifications(AvatarSelectorFragment fragment, OfflineNotificationManager.Factory offlineNotificationFactory){
    fragment.offlineNotificationFactory = offlineNotificationFactory;
  }
  public static void setPlaybackState(AvatarSelectorFragment fragment, LifecycleBoundGuard singleClickHelper){
    fragment.singleClickHelper = singleClickHelper;
  }
  public static void setSelectionTracker(AvatarSelectorFragment fragment, PersonaSelectionListener navigation){
    fragment.navigation = navigation;
  }
  public static void setAnalyticsHelper(AvatarSelectorFragment fragment, PersonaSummary navArgs){
    fragment.navArgs = navArgs;
  }
  public static void setLabels(AvatarSelectorFragment fragment, com.dortano.ui.labels.Labels labels){
    fragment.labels = labels;
  }
  public static void setImageLoader(AvatarSelectorFragment fragment, FeatureFlags featureFlags){
    fragment.featureFlags = featureFlags;
  }
}
