/*
 * Builds the Dagger graph behind the view image loader: one singleton ImageLoaderImpl holds Glide
 * and three url transformers, for size, quality and format. The size transformer sits on a
 * converter chain: dp to pixels from the application context's density, percent to pixels from
 * device and screen info, and a threshold mapper fed by configuration. One DeviceScreenProvider is
 * shared three ways: as ScreenInfo, inside DeviceInfo's screen size detector, and as the target of
 * the activity tracker added to the app's lifecycle callbacks. Providers without @Singleton give a
 * new object on each injection.
 */
package image.loading;

import android.app.Application;
import android.content.Context;
import app.appinfo.DeviceInfo;
import app.device.AndroidDeviceInfo;
import app.device.DeviceTypeDetector;
import app.device.ScreenSizeDetector;
import app.appinfo.ScreenInfo;
import app.dimension.DensityConverter;
import app.dimension.DimensionConverter;
import app.dimension.DimensionUnitConverter;
import app.dimension.DpToPixelsConverter;
import app.dimension.PercentConverter;
import app.dimension.PercentToPixelsConverter;
import app.features.FeatureFlags;
import app.imageloading.ImageAnalyticsReporter;
import app.imageloading.ImageCacheEvents;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.network.repository.NetworkConnectionRepository;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCaseImpl;
import com.dortano.feature.lowbandwidth.usecase.GetImageQualityUseCase;
import com.dortano.feature.lowbandwidth.usecase.GetImageQualityUseCaseImpl;
import com.dortano.ui.core.CurrentActivityTracker;
import com.dortano.ui.core.DeviceScreenProvider;
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer;
import com.dortano.ui.image.urltransformer.DimensionUrlTransformerImpl;
import com.dortano.ui.image.urltransformer.ImageQualityUrlTransformerImpl;
import com.dortano.ui.image.urltransformer.ImageUrlTransformer;
import com.dortano.ui.image.urltransformer.UrlTransformer;
import com.dortano.ui.image.urltransformer.WebpUrlTransformer;
import compose.glide.GlideImageLoader;
import compose.glide.ImageLoadReporter;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import image.quality.ImageQualityProvider;
import image.quality.ImageQualityProviderImpl;
import javax.inject.Singleton;
import playback.thresholds.ConfigThresholdMapper;
import playback.thresholds.ContextDensityProvider;
import playback.thresholds.DensityProvider;
import playback.thresholds.ThresholdConfigs;
import playback.thresholds.ThresholdConfigsImpl;
import playback.thresholds.ThresholdMapper;
import ui.image2.ImageLoader;
import ui.image2.ImageLoaderImpl;

/**
 * The view image loader behind {@link ImageLoaderProvider}: each url is sized, given a quality for
 * low bandwidth mode and asked for in WebP before the image framework ({@link ImageLoader}) loads it.
 */
@Module
public final class ImageLoaderModule {
  /**
   * Every provider is static, so Dagger never needs an instance and none can be made.
   */
  private ImageLoaderModule() {}

  @Provides
  @Singleton
  static ImageLoaderImpl provideImageLoader(
      ImageLoader imageFramework,
      DimensionUrlTransformer sizeTransformer,
      ImageUrlTransformer qualityTransformer,
      UrlTransformer formatTransformer) {
    // The loader is scoped as a singleton, so every view load shares the same framework and
    // transformer instances.
    return new ImageLoaderImpl(imageFramework, sizeTransformer, qualityTransformer, formatTransformer);
  }

  /** Glide loads the images; view loads are reported to the load events and analytics. */
  @Provides
  @Singleton
  static ImageLoader provideImageFramework(
      ImageCacheEvents imageCacheEvents, ImageAnalyticsReporter analyticsReporter) {
    return new GlideImageLoader(new ImageLoadReporter(imageCacheEvents, analyticsReporter));
  }

  @Provides
  static DimensionUrlTransformer provideDimensionUrlTransformer(DimensionConverter converter) {
    // Takes its unit conversions from the DimensionConverter provided below.
    return new DimensionUrlTransformerImpl(converter);
  }

  @Provides
  static DimensionConverter provideDimensionConverter(
      DpToPixelsConverter dpConverter, PercentConverter percentConverter, ThresholdMapper bucketMapper) {
    // Joins three conversions: dp through screen density, percent through screen size, and the
    // threshold mapper for the configured buckets.
    return new DimensionUnitConverter(dpConverter, percentConverter, bucketMapper);
  }

  @Provides
  static DpToPixelsConverter provideDpToPixelsConverter(DensityProvider densityProvider) {
    return new DensityConverter(densityProvider);
  }

  @Provides
  static DensityProvider provideDensityProvider(@ApplicationContext Context context) {
    // Density comes from the application context, so this provider can be built with no activity
    // running.
    return new ContextDensityProvider(context);
  }

  @Provides
  static PercentConverter providePercentConverter(DeviceInfo deviceInfo, ScreenInfo screenInfo) {
    // Both arguments come from singletons below, so percentages are read against the screen the
    // provider holds.
    return new PercentToPixelsConverter(deviceInfo, screenInfo);
  }

  @Provides
  static ThresholdMapper provideThresholdMapper(ThresholdConfigs configs) {
    // Reads its thresholds through the single ThresholdConfigs instance, whether or not this
    // mapper is new.
    return new ConfigThresholdMapper(configs);
  }

  /** One instance: the thresholds are read from the configuration once and kept. */
  @Provides
  @Singleton
  static ThresholdConfigs provideThresholdConfigs(Configs configs) {
    return new ThresholdConfigsImpl(configs);
  }

  /** Screen facts follow the current activity, which is set on this one instance. */
  @Provides
  @Singleton
  static DeviceScreenProvider provideDeviceScreenProvider() {
    return new DeviceScreenProvider();
  }

  /** Sets each started activity on the screen provider. */
  @Provides
  @IntoSet
  static Application.ActivityLifecycleCallbacks provideCurrentActivityTracker(
      DeviceScreenProvider deviceScreenProvider) {
    // Passes the shared screen provider to the tracker, so the activities it sees are set on the
    // same instance every ScreenInfo reader uses.
    return new CurrentActivityTracker(deviceScreenProvider);
  }

  @Provides
  static ScreenInfo provideScreenInfo(DeviceScreenProvider deviceScreenProvider) {
    // Returns the same instance rather than a new one; a separate provider would never be given
    // the current activity by the tracker.
    return deviceScreenProvider;
  }

  @Provides
  @Singleton
  static ImageUrlTransformer provideImageQualityUrlTransformer(
      FeatureFlags featureFlags, GetImageQualityUseCase getImageQualityUseCase) {
    // The quality transformer is one instance that reads the feature flags and the image quality
    // use case.
    return new ImageQualityUrlTransformerImpl(featureFlags, getImageQualityUseCase);
  }

  @Provides
  static GetImageQualityUseCase provideGetImageQualityUseCase(
      ImageQualityProvider imageQualityProvider, NetworkStatusFlowUseCase networkStatusFlowUseCase) {
    // Quality comes from the provider's configured values together with the network status flow,
    // so it can follow the connection.
    return new GetImageQualityUseCaseImpl(imageQualityProvider, networkStatusFlowUseCase);
  }

  @Provides
  static ImageQualityProvider provideImageQualityProvider(Configs configs, FeatureFlags featureFlags) {
    // Reads both configuration and feature flags to decide the qualities on offer.
    return new ImageQualityProviderImpl(configs, featureFlags);
  }

  /** The device's type and screen class; the type is worked out once, so one instance. */
  @Provides
  @Singleton
  static DeviceInfo provideDeviceInfo(
      @ApplicationContext Context context, AnalyticsTracker userTracking, ScreenInfo screenInfo) {
    // The type detector uses the context and the analytics tracker; the size detector reads the
    // shared ScreenInfo.
    return new AndroidDeviceInfo(
        new DeviceTypeDetector(context, userTracking), new ScreenSizeDetector(screenInfo));
  }

  @Provides
  static NetworkStatusFlowUseCase provideNetworkStatusFlowUseCase(
      NetworkConnectionRepository networkConnectionRepository) {
    // Network status is read from the connection repository.
    return new NetworkStatusFlowUseCaseImpl(networkConnectionRepository);
  }

  @Provides
  static UrlTransformer provideImageFormatTransformer() {
    // The format transformer takes no dependencies.
    return new WebpUrlTransformer();
  }
}
