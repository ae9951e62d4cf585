package com.dortano.analytics.usertracking;

import app.features.FeatureFlags;

import com.dortano.core.lifecycle.app.AppLifecycleDependencies;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

import java.util.Set;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * User tracking: the app's {@link AnalyticsTracker} is the user-tracking SDK, which forwards to
 * every {@link MobileTracker} framework contributed to the set.
 */
@Module(includes = UserTrackingModule.Declarations.class)
public final class UserTrackingModule {
  private UserTrackingModule() {
  }

  /** Declared so the framework set exists even while no framework is contributed. */
  @Module
  public interface Declarations {
    @Multibinds
    Set<MobileTracker> mobileTrackers();
  }

  /** Singleton: its breadcrumb date formatter is built once and kept. */
  @Provides
  @Singleton
  static AnalyticsTracker provideAnalyticsTracker(
      Provider<FeatureFlags> featureFlags, Provider<Set<MobileTracker>> frameworks) {
    return new UserTrackingSdk(featureFlags, frameworks);
  }

  /** Leaves the app's became-active and entered-background breadcrumbs. */
  @Provides
  @IntoSet
  static AppLifecycleObserver provideAnalyticsLifecycleObserver(
      AnalyticsTracker userTracking, AppLifecycleDependencies dependencies) {
    return new AnalyticsLifecycleObserver(userTracking, dependencies);
  }
}
