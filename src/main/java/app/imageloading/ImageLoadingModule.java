package app.imageloading;

import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.time.SystemClockSource;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/**
 * The image load bookkeeping shared by the image frameworks: the in-flight load events and the
 * load analytics, each one instance so every load is tracked in one place.
 */
@Module
public final class ImageLoadingModule {
  private ImageLoadingModule() {}

  @Provides
  @Singleton
  static ImageCacheEvents provideImageCacheEvents() {
    return new ImageCacheEvents();
  }

  /** Load durations are timed on the device's uptime clock. */
  @Provides
  @Singleton
  static ImageAnalyticsReporter provideImageAnalyticsReporter(
      AnalyticsTracker userTracking, FeatureFlags featureFlags) {
    return new ImageAnalyticsReporterImpl(userTracking, new SystemClockSource(), featureFlags);
  }
}
