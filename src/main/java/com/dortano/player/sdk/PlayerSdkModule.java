/*
 * Wires the player SDK for Dagger. A singleton CoreSdk is built from a video configuration
 * provider and a VPI provider, and a singleton SessionLoader wraps it with the application
 * CoroutineScope. The singleton DownloadRepository then loads through that same loader. The
 * configuration draws on analytics add-on factories whose account values are read from the build
 * settings' `config` map, where unset or non-text keys become empty strings. Token requests go
 * through a singleton TokenCallback that gets the OVP get, override and refresh use cases lazily
 * through Providers. The OVP configuration also receives a signature verifier backed by a
 * validator given a Clock, and a lifecycle observer is added to the app's observer set.
 */
package com.dortano.player.sdk;

import android.content.Context;
import app.appinfo.BuildInfo;
import app.appinfo.DeviceIdentity;
import app.appinfo.DeviceInfo;
import app.appinfo.DisplayNameProvider;
import app.download.metadata.DownloadMetadataConverter;
import app.downloads.source.ItemsSource;
import app.features.FeatureFlags;
import app.network2.HttpClientProvider;
import app.player.session.SessionLoader;
import app.signing.DefaultSignatureValidator;
import app.signing.SignatureProvider;
import app.signing.SignatureValidator;
import app.token.TokenValidator;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.lifecycle.app.AppLifecycleDependencies;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.downloads.DownloadRepositoryImpl;
import com.dortano.feature.downloads.downloadmanager.DownloadEventTracker;
import com.dortano.feature.localisation.repository.LocalisationProvider;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.localisation.usecase.LocalisationFlowUseCase;
import com.dortano.feature.localisation.usecase.LocalisationFlowUseCaseImpl;
import com.dortano.feature.ovp.repository.OvpTokenRepository;
import com.dortano.feature.ovp.repository.RefreshStateMachine;
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase;
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCaseImpl;
import com.dortano.feature.ovp.usecase.OverrideOvpTokenUseCase;
import com.dortano.feature.ovp.usecase.OverrideOvpTokenUseCaseImpl;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase;
import com.dortano.legacy.monolith.player.configuration.CoreVideoActiveTerritoryConfigurationProviderImpl;
import com.dortano.player.sdk.configuration.ClientInformationProvider;
import com.dortano.player.sdk.configuration.ClientInformationProviderImpl;
import com.dortano.player.sdk.configuration.ConvivaValueProvider;
import com.dortano.player.sdk.configuration.CoreVideoConfigurationProvider;
import com.dortano.player.sdk.configuration.CoreVideoConfigurationProviderImpl;
import com.dortano.player.sdk.configuration.DeviceCapabilitiesProvider;
import com.dortano.player.sdk.configuration.NullValueProvider;
import com.dortano.player.sdk.configuration.ValueProvider;
import com.dortano.player.sdk.handler.OvpSignatureHandler;
import com.dortano.player.sdk.handler.VpiAuthenticationHandlerImpl;
import com.dortano.player.sdk.provider.GetVPIProviderImpl;
import com.dortano.player.sdk.provider.OvpConfigProvider;
import com.dortano.player.sdk.provider.OvpConfigProviderImpl;
import com.dortano.player.sdk.provider.VpiProvider;
import app.player.analytics.AdobeConfigFactory;
import app.player.analytics.ComscoreConfigFactory;
import app.player.analytics.ConvivaConfigFactory;
import app.player.analytics.ConvivaEcoConfigFactory;
import app.player.analytics.NielsenConfigFactory;
import app.player.analytics.OpenMeasurementConfigFactory;
import app.player.analytics.WatermarkConfigFactory;
import app.playback4.ContentPlaybackType;
import app.playback4.PlaybackConfig;
import app.resources.AppSettingsSource;
import app.resources.BuildAppSettings;
import com.dortano.framework.adobe.AdobeAppIdProvider;
import comscore.ComscoreInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import openmeasurement.OpenMeasurementInfo;
import com.sky.core.player.sdk.platform.ovp.SignatureVerifier;
import com.sky.core.player.sdk.vpi.TokenCallback;
import configs.Configs;
import conviva.ConvivaInfo;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import java.time.Clock;
import javax.inject.Provider;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import priririo.PeacockTypeHolder;
import priririo.PririRioProvider;
import priririo.PlayerConfigFactory;
import provider.Supplier;
import provider.TokenSource;

/**
 * The player SDK's session loader and what it is built from: the SDK itself, its configuration
 * (client information, OVP configuration, token callback, signature check) and the downloads
 * repository that loads sessions through it.
 */
@Module
public final class PlayerSdkModule {
  private PlayerSdkModule() {
  }

  /** Singleton: it starts the SDK once and hands the same instance to every caller. */
  @Provides
  @Singleton
  static SessionLoader provideSessionLoader(
      CoroutineScope scope, DispatcherProvider dispatcherProvider, CoreSdk coreSdk) {
    // The loader gets the application-wide CoroutineScope and dispatchers along with the singleton
    // CoreSdk. It and the DownloadRepository below, which is built over this loader, therefore
    // work against one SDK instance.
    return new CoreSdkProviderImpl(scope, dispatcherProvider, coreSdk);
  }

  /** Singleton: it holds the registered SDK's dependencies. */
  @Provides
  @Singleton
  static CoreSdk provideCoreSdk(
      @ApplicationContext Context context,
      CoreVideoConfigurationProvider coreVideoConfigurationProvider,
      VpiProvider vpiProvider) {
    // Both arguments come from this module. The configuration provider is unscoped, so a new one
    // is made here and then kept by this singleton. The VpiProvider is itself a singleton, so this
    // is the same object any other consumer gets.
    return new GstCoreSdkV2Impl(context, coreVideoConfigurationProvider, vpiProvider);
  }

  /**
   * Unscoped, so each injection builds a new provider. The player name comes from the Conviva
   * settings and the add-on list from provideAddonListProvider. The client information wraps the
   * TokenSource built over the localisation flow below.
   */
  @Provides
  static CoreVideoConfigurationProvider provideCoreVideoConfigurationProvider(
      DeviceIdentity deviceIdentity,
      BuildInfo buildInfo,
      Configs configs,
      FeatureFlags featureFlags,
      ValueProvider playerNameProvider,
      ItemsSource playerAddonListProvider,
      DeviceCapabilitiesProvider deviceCapabilitiesProvider,
      Supplier fenbeToConfigurationProvider,
      ClientInformationProvider clientInformationProvider) {
    return new CoreVideoConfigurationProviderImpl(
        deviceIdentity,
        buildInfo,
        configs,
        featureFlags,
        playerNameProvider,
        playerAddonListProvider,
        deviceCapabilitiesProvider,
        fenbeToConfigurationProvider,
        clientInformationProvider);
  }

  /** The player's add-ons: each analytics add-on's configuration, built from the app's settings. */
  @Provides
  static ItemsSource provideAddonListProvider(
      FeatureFlags featureFlags,
      Configs configs,
      PlaybackConfig nielsenInfo,
      ConvivaInfo convivaInfo,
      ComscoreInfo comscoreInfo,
      OpenMeasurementInfo openMeasurementInfo,
      AdobeAppIdProvider adobeAppIdProvider) {
    // Seven factories, each given only the settings it reads. The Conviva info feeds both the
    // Conviva and the Conviva eco factories, and the Nielsen values arrive as the PlaybackConfig
    // from provideNielsenPlaybackConfig. Feature flags reach the Nielsen, both Conviva, Adobe and
    // watermark factories, but not Comscore or Open Measurement.
    return new PririRioProvider(
        new NielsenConfigFactory(featureFlags, nielsenInfo),
        new ConvivaConfigFactory(featureFlags, convivaInfo),
        new ConvivaEcoConfigFactory(featureFlags, convivaInfo),
        new ComscoreConfigFactory(comscoreInfo),
        new OpenMeasurementConfigFactory(openMeasurementInfo),
        new AdobeConfigFactory(adobeAppIdProvider, configs, featureFlags),
        new WatermarkConfigFactory(featureFlags));
  }

  /** The player (client) name is the one the app reports to Conviva under. */
  @Provides
  static ValueProvider providePlayerNameProvider(ConvivaInfo convivaInfo) {
    // Built from the ConvivaInfo bound below, whose fields come from the build settings and are
    // empty strings when those keys are unset or not text.
    return new ConvivaValueProvider(convivaInfo);
  }

  @Provides
  static DeviceCapabilitiesProvider provideDeviceCapabilitiesProvider() {
    // Device capabilities are bound to a NullValueProvider, a new one on each injection.
    return new NullValueProvider();
  }

  @Provides
  static Supplier provideFenbeToConfigurationProvider() {
    // A new PlayerConfigFactory on each injection serves as the fenbe Supplier that the
    // configuration provider takes.
    return new PlayerConfigFactory();
  }

  @Provides
  static ClientInformationProvider provideClientInformationProvider(TokenSource tokenSource) {
    // The holder's type is read when this provider is constructed, not when it is later used, and
    // is handed to the constructor alongside the TokenSource.
    return new ClientInformationProviderImpl(PeacockTypeHolder.INSTANCE.getPeacockType(), tokenSource);
  }

  @Provides
  static TokenSource provideTokenSource(
      LocalisationFlowUseCase localisationFlowUseCase, DisplayNameProvider displayNameProvider) {
    // The TokenSource is the active territory configuration provider, fed by the localisation flow
    // and the display name provider; it is unscoped, so each injection gets its own.
    return new CoreVideoActiveTerritoryConfigurationProviderImpl(localisationFlowUseCase, displayNameProvider);
  }

  @Provides
  static LocalisationFlowUseCase provideLocalisationFlowUseCase(LocalisationProvider localisationProvider) {
    // Wraps the localisation provider, with a new wrapper on each injection.
    return new LocalisationFlowUseCaseImpl(localisationProvider);
  }

  @Provides
  @Singleton
  static VpiProvider provideVpiProvider(
      OvpConfigProvider ovpConfigProvider, ClientInformationProvider clientInformationProvider) {
    // Singleton, so the OVP configuration provider and client information provider made for it
    // live as long as this instance, even though their own bindings are unscoped. GstCoreSdkV2Impl
    // receives this same object.
    return new GetVPIProviderImpl(ovpConfigProvider, clientInformationProvider);
  }

  @Provides
  static OvpConfigProvider provideOvpConfigProvider(
      Configs configs,
      @ApplicationContext Context context,
      HttpClientProvider httpClientProvider,
      TokenCallback tokenCallback,
      SignatureVerifier signatureVerifier,
      DeviceInfo deviceInfo,
      FeatureFlags featureFlags,
      LocalisationChangeEventUseCase localisationChangeEventUseCase) {
    // The OVP configuration receives the singleton TokenCallback, the signature verifier built
    // below, the HTTP client provider and the localisation change events. A new one is made on
    // each injection.
    return new OvpConfigProviderImpl(
        configs,
        context,
        httpClientProvider,
        tokenCallback,
        signatureVerifier,
        deviceInfo,
        featureFlags,
        localisationChangeEventUseCase);
  }

  @Provides
  static SignatureVerifier provideSignatureVerifier(
      SignatureProvider signatureProvider, SignatureValidator signatureValidator) {
    // The handler receives the signature provider twice: once directly and once inside the
    // validator provided next.
    return new OvpSignatureHandler(signatureProvider, signatureValidator);
  }

  @Provides
  static SignatureValidator provideSignatureValidator(SignatureProvider signatureProvider, Clock clock) {
    // The validator gets the injected Clock, as TokenValidator does in provideGetOvpTokenUseCase,
    // so both take time from the same binding.
    return new DefaultSignatureValidator(signatureProvider, clock);
  }

  /** Singleton: its token requests run in the application scope for the whole session. */
  @Provides
  @Singleton
  static TokenCallback provideTokenCallback(
      CoroutineScope scope,
      DispatcherProvider dispatcherProvider,
      Provider<GetOvpTokenUseCase> getOvpTokenUseCase,
      Provider<OverrideOvpTokenUseCase> overrideOvpTokenUseCase,
      Provider<RefreshOvpTokenUseCase> refreshOvpTokenUseCase,
      RefreshStateMachine refreshStateMachine,
      FeatureFlags featureFlags) {
    // The three OVP use cases arrive as Providers, so none is built until the handler calls get().
    // The get and override bindings below are unscoped, so each get() on them builds a fresh use
    // case. The scope, dispatchers, refresh state machine and flags are held for the singleton's
    // whole life.
    return new VpiAuthenticationHandlerImpl(
        scope,
        dispatcherProvider,
        getOvpTokenUseCase,
        overrideOvpTokenUseCase,
        refreshOvpTokenUseCase,
        refreshStateMachine,
        featureFlags);
  }

  @Provides
  static GetOvpTokenUseCase provideGetOvpTokenUseCase(
      OvpTokenRepository repository,
      RefreshOvpTokenUseCase refreshOvpTokenUseCase,
      IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
      Clock clock) {
    // Each use case gets its own TokenValidator, created here from the injected Clock rather than
    // injected itself.
    return new GetOvpTokenUseCaseImpl(
        repository, refreshOvpTokenUseCase, isUserAuthenticatedUseCase, new TokenValidator(clock));
  }

  @Provides
  static OverrideOvpTokenUseCase provideOverrideOvpTokenUseCase(
      OvpTokenRepository repository, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
    // Unlike the get use case, override needs no refresh use case or validator, only the token
    // repository and the authentication check.
    return new OverrideOvpTokenUseCaseImpl(repository, isUserAuthenticatedUseCase);
  }

  /** Singleton: it keeps the downloads' state and collects the SDK's download events. */
  @Provides
  @Singleton
  static DownloadRepository provideDownloadRepository(
      SessionLoader sessionLoader,
      DownloadMetadataConverter metadataConverter,
      AnalyticsTracker analyticsTracker,
      CoroutineScope scope) {
    // The DownloadEventTracker is created here around the analytics tracker and is held only by
    // this singleton. The repository reaches the SDK through the singleton SessionLoader and runs
    // on the application CoroutineScope.
    return new DownloadRepositoryImpl(
        sessionLoader, metadataConverter, new DownloadEventTracker(analyticsTracker), scope);
  }

  /**
   * The add-ons' account settings (Conviva, Comscore, Open Measurement, Nielsen, Adobe) are build
   * settings: keys of the `config` section of the app's settings file, empty when unset.
   */
  private static Object buildSetting(AppSettingsSource buildSettings, String key) {
    // Each step of the lookup tolerates null, so missing settings, a missing config map or a
    // missing key all end in null.
    BuildAppSettings settings = buildSettings.getSettings();
    Map<String, Object> config = settings == null ? null : settings.getConfig();
    // Otherwise returns the raw value, which can be of any type: a String for keys such as
    // "adobeAppId", or a List for "nielsenPlaybackTypes".
    return config == null ? null : config.get(key);
  }

  private static String buildSettingText(AppSettingsSource buildSettings, String key) {
    Object value = buildSetting(buildSettings, key);
    // Anything but a String becomes "", whether a missing key, null settings or a number. For
    // example, nielsenAppId stored as the number 42 gives "" rather than "42".
    return value instanceof String ? (String) value : "";
  }

  @Provides
  static ConvivaInfo provideConvivaInfo(AppSettingsSource buildSettings) {
    // Arguments follow ConvivaInfo's constructor order: customer key, gateway URL, player name.
    return new ConvivaInfo(
        buildSettingText(buildSettings, "convivaCustomerKey"),
        buildSettingText(buildSettings, "convivaGatewayUrl"),
        buildSettingText(buildSettings, "convivaPlayerName"));
  }

  @Provides
  static ComscoreInfo provideComscoreInfo(AppSettingsSource buildSettings, BuildInfo buildInfo) {
    // Unlike the other three values, the app version comes from BuildInfo rather than the settings
    // map, so it does not depend on the config section.
    return new ComscoreInfo(
        buildSettingText(buildSettings, "comscoreBroadcaster"),
        buildInfo.getAppVersion(),
        buildSettingText(buildSettings, "comscoreCustomerId"),
        buildSettingText(buildSettings, "comscorePublisherSecret"));
  }

  @Provides
  static OpenMeasurementInfo provideOpenMeasurementInfo(AppSettingsSource buildSettings) {
    // Partner name first, then service script URL, each "" when unset or not text.
    return new OpenMeasurementInfo(
        buildSettingText(buildSettings, "openMeasurementPartnerName"),
        buildSettingText(buildSettings, "openMeasurementServiceScriptUrl"));
  }

  /** Nielsen's app: its name, id and the playback types (by name) it is tracked for. */
  @Provides
  static PlaybackConfig provideNielsenPlaybackConfig(AppSettingsSource buildSettings) {
    String name = buildSettingText(buildSettings, "nielsenAppName");
    String appId = buildSettingText(buildSettings, "nielsenAppId");
    // Starts empty and stays empty when the setting is missing or is not a list.
    List<ContentPlaybackType> playbackTypes = new ArrayList<>();
    // The pattern variable binds only when the value is a List; a single String stored under this
    // key is ignored, not wrapped into a list.
    if (buildSetting(buildSettings, "nielsenPlaybackTypes") instanceof List<?> types) {
      for (Object type : types) {
        // Entries that are not Strings are skipped without calling fromName, and names for which
        // fromName returns null are dropped. For example, a list holding one known type name and
        // the number 3 yields a one-element list.
        ContentPlaybackType playbackType =
            type instanceof String ? ContentPlaybackType.Companion.fromName((String) type) : null;
        if (playbackType != null) {
          playbackTypes.add(playbackType);
        }
      }
    }
    // The three values are read once, when this binding is provided, so later changes in the
    // settings source do not reach this object. getPlaybackTypes hands back the same list on each
    // call.
    return new PlaybackConfig() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public List<ContentPlaybackType> getPlaybackTypes() {
        return playbackTypes;
      }

      @Override
      public String getAppId() {
        return appId;
      }
    };
  }

  @Provides
  static AdobeAppIdProvider provideAdobeAppIdProvider(AppSettingsSource buildSettings) {
    // Unlike the Nielsen config, this lambda reads the setting on each call, so the id reflects
    // the settings source at call time.
    return () -> buildSettingText(buildSettings, "adobeAppId");
  }

  /** The SDK's app lifecycle observer: registers the session tracker on start, in the app's observer set. */
  @Provides
  @IntoSet
  static AppLifecycleObserver providePlayerSdkLifecycleObserver(AppLifecycleDependencies dependencies) {
    // A new observer per provision; @IntoSet adds it as one element of the app's set of lifecycle
    // observers.
    return new PlayerSdkLifecycleObserver(dependencies);
  }
}
