/*
 * Wires the player engine stack for Dagger. An EngineProvider hands out engines made by a
 * PlayerEngineImpl factory, which is given a PlaybackEngineFactory that picks a single-item or
 * playlist engine factory. Those factories draw on the session item, options and metadata
 * builders, the media tracks builder and one shared CoreExperienceBuilder. Each factory is a
 * lambda that captures its graph objects when it is provided and takes the per-engine arguments
 * only when it is invoked. CoreExperienceBuilder is the only @Singleton binding; every other
 * binding is unscoped, so each injection gets a fresh object.
 */
package com.dortano.player.engine;

import app.appinfo.FeatureSupport;
import app.features.FeatureFlags;
import app.player.session.SessionLoader;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.location.LocationFlowProvider;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdUseCase;
import com.dortano.feature.advertising.usecase.GetLimitedAdTrackingEnabledUseCase;
import com.dortano.feature.audiosubtitles.usecase.audio.GetAudioLanguageMatchUseCase;
import com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCase;
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCase;
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetSubtitlesLanguageMatchUseCase;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.lib.onetrust.usecase.GetDataProtectionConsentUseCase;
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase;
import com.dortano.player.builder.CoreExperienceBuilder;
import com.dortano.player.builder.CoreExperienceBuilderImpl;
import com.dortano.player.builder.CoreSessionItemBuilder;
import com.dortano.player.builder.CoreSessionMetadataBuilder;
import com.dortano.player.builder.CoreSessionOptionsBuilder;
import com.dortano.player.builder.CoreUserMetadataBuilder;
import com.dortano.player.builder.DefaultCoreSessionOptionsBuilder;
import com.dortano.player.builder.MediaTracksBuilder;
import com.dortano.player.builder.PlaybackItemMapper;
import com.dortano.player.helper.CorePlaybackTypeHelper;
import com.dortano.player.helper.MetadataHelper;
import com.dortano.player.mapper.AudioTrackMapper;
import com.dortano.player.mapper.TextTrackMapper;
import com.dortano.player.provider.ConditionCheck;
import com.dortano.player.usecase.ClearCoreExperienceUseCase;
import com.dortano.player.usecase.ClearCoreExperienceUseCaseImpl;
import com.dortano.player.usecase.ObserveCoreExperienceUseCase;
import com.dortano.player.usecase.ObserveCoreExperienceUseCaseImpl;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.mediapreferences.MediaPreferencesRepository;
import com.dortano.player.controllers.AudioController;
import com.dortano.player.controllers.MediaSessionController;
import com.dortano.player.models.PlaybackSource;
import com.dortano.player.provider.ImpressionSourceFactory;
import com.dortano.ui.labels.Labels;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.util.Map;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Who creates the player engine: EngineProvider hands out PlayerEngineImpl instances built by the
 * engine factory, which takes the per-engine arguments (scope, audio controller, settings,
 * playlist mode) from the caller and everything else from the graph. Each createEngine call makes
 * a new engine.
 */
@Module
public final class PlayerEngineModule {
    /**
     * Static-only module: the private constructor prevents instances, and Dagger calls the
     * providers directly.
     */
    private PlayerEngineModule() {
    }

    /**
     * The audio controller arrives as a Provider, so nothing is built until get() is called. With
     * an unscoped binding, each get() call yields a new controller.
     */
    @Provides
    static EngineProvider provideEngineProvider(Provider<AudioController> defaultAudioController,
            PlayerEngineImpl.EngineFactory playerEngineFactory) {
        // The provider receives the engine factory, not engines, so the graph objects that factory
        // captured are shared by every engine it creates.
        return new DefaultEngineProvider(defaultAudioController, playerEngineFactory);
    }

    /**
     * Unscoped: each injection produces a new lambda that captures the objects resolved at that
     * moment. Those same objects are then reused for every engine that lambda creates.
     */
    @Provides
    static PlayerEngineImpl.EngineFactory providePlayerEngineFactory(DispatcherProvider dispatcherProvider,
            PlaybackEngineFactory playbackEngineFactory,
            Map<Class<? extends PlaybackSource>, Provider<ImpressionSourceFactory<?>>> playbackSourceProviderFactories,
            MediaPreferencesRepository mediaPreferences, Labels labels, AccountWifiSettings accountWifiSettings,
            NetworkStatusFlowUseCase getNetworkConnectionUseCase, MediaSessionController mediaSessionController) {
        // The four lambda parameters follow the order of the factory interface's single method and
        // are passed first, followed by the captured objects, in PlayerEngineImpl's constructor
        // order. The source map is the one LegacyPlaybackModule provides, with a single
        // MinimalPlaybackSource entry.
        return (coroutineScope, audioController, settings, usePlaylist) -> new PlayerEngineImpl(coroutineScope,
                audioController, settings, usePlaylist, dispatcherProvider, playbackEngineFactory,
                playbackSourceProviderFactories, mediaPreferences, labels, accountWifiSettings,
                getNetworkConnectionUseCase, mediaSessionController);
    }

    /** The playlist engine for playlist sessions, the single-item engine otherwise. */
    @Provides
    static PlaybackEngineFactory providePlaybackEngineFactory(PlaybackEngineImpl.Factory playbackEngineFactory,
            PlaylistPlaybackEngineImpl.PlaybackEngineFactory playlistPlaybackEngineFactory) {
        // Both engine factories are built up front, but they are lambdas, so no engine exists
        // until one of them is invoked.
        return new DefaultPlaybackEngineFactory(playbackEngineFactory, playlistPlaybackEngineFactory);
    }

    /**
     * Single-item engines also capture SessionLoader, Configs and the singleton
     * CoreExperienceBuilder, none of which the playlist factory below takes.
     */
    @Provides
    static PlaybackEngineImpl.Factory provideSingleItemEngineFactory(SessionLoader sessionLoader,
            DispatcherProvider dispatcherProvider, CoreSessionItemBuilder coreSessionItemBuilder,
            CoreSessionOptionsBuilder coreSessionOptionsBuilder, CoreSessionMetadataBuilder coreSessionMetadataBuilder,
            Configs configs, MediaTracksBuilder mediaTracksBuilder, AnalyticsTracker userTracking,
            CoreExperienceBuilder coreExperienceBuilder) {
        // Per-engine arguments come first (scope, player controller, current state, audio
        // controller), then the captured graph objects, in PlaybackEngineImpl's constructor order.
        return (coroutineScope, playerController, currentState, audioController) -> new PlaybackEngineImpl(
                coroutineScope, playerController, currentState, audioController, sessionLoader, dispatcherProvider,
                coreSessionItemBuilder, coreSessionOptionsBuilder, coreSessionMetadataBuilder, configs,
                mediaTracksBuilder, userTracking, coreExperienceBuilder);
    }

    /**
     * Takes the same four per-engine arguments as the single-item factory but captures fewer
     * objects: no session loader, configs or core experience builder.
     */
    @Provides
    static PlaylistPlaybackEngineImpl.PlaybackEngineFactory providePlaylistEngineFactory(
            DispatcherProvider dispatcherProvider, CoreSessionItemBuilder coreSessionItemBuilder,
            CoreSessionOptionsBuilder coreSessionOptionsBuilder, CoreSessionMetadataBuilder coreSessionMetadataBuilder,
            MediaTracksBuilder mediaTracksBuilder, AnalyticsTracker userTracking) {
        // Each invocation makes a new PlaylistPlaybackEngineImpl, while the captured builders and
        // tracker are shared by all engines from this lambda.
        return (coroutineScope, playerController, currentState, audioController) -> new PlaylistPlaybackEngineImpl(
                coroutineScope, playerController, currentState, audioController, dispatcherProvider,
                coreSessionItemBuilder, coreSessionOptionsBuilder, coreSessionMetadataBuilder, mediaTracksBuilder,
                userTracking);
    }

    /**
     * Singleton: it caches the SDK's user experience session and holds the prefetch permission
     * that the engines and the core-experience use cases share.
     */
    @Provides
    @Singleton
    static CoreExperienceBuilder provideCoreExperienceBuilder(SessionLoader sessionLoader, FeatureFlags featureFlags) {
        // As a @Singleton, this constructor runs once per component. The single-item engine
        // factory, the observe use case and the clear use case all receive this one object.
        return new CoreExperienceBuilderImpl(sessionLoader, featureFlags);
    }

    /** The prefetch permission of the shared core experience. */
    @Provides
    static ObserveCoreExperienceUseCase provideObserveCoreExperienceUseCase(CoreExperienceBuilder coreExperienceBuilder) {
        // The wrapper is unscoped, so each injection gets its own use case, yet every one of them
        // reads the same singleton builder.
        return new ObserveCoreExperienceUseCaseImpl(coreExperienceBuilder);
    }

    @Provides
    static ClearCoreExperienceUseCase provideClearCoreExperienceUseCase(CoreExperienceBuilder coreExperienceBuilder) {
        // Built over the same singleton builder that the observe use case and the single-item
        // engines hold.
        return new ClearCoreExperienceUseCaseImpl(coreExperienceBuilder);
    }

    /**
     * CorePlaybackTypeHelper is unscoped, so this builder, CoreSessionOptionsBuilder and
     * DefaultCoreSessionOptionsBuilder each receive a separate helper, all built from
     * DownloadRepository.
     */
    @Provides
    static CoreSessionItemBuilder provideCoreSessionItemBuilder(SessionLoader sessionLoader,
            MetadataHelper metadataHelper,
            GetCurrentPersonaSelectedTalviTiaUseCase getCurrentPersonaSelectedTalviTiaUseCase,
            LocalisationChangeEventUseCase getLocalisationUseCase, CorePlaybackTypeHelper corePlaybackTypeHelper) {
        return new CoreSessionItemBuilder(sessionLoader, metadataHelper, getCurrentPersonaSelectedTalviTiaUseCase,
                getLocalisationUseCase, corePlaybackTypeHelper);
    }

    @Provides
    static CoreSessionOptionsBuilder provideCoreSessionOptionsBuilder(
            DefaultCoreSessionOptionsBuilder defaultCoreSessionOptionsBuilder,
            CorePlaybackTypeHelper corePlaybackTypeHelper) {
        // Wraps the default options builder below and adds its own playback-type helper, separate
        // from the one the default builder gets.
        return new CoreSessionOptionsBuilder(defaultCoreSessionOptionsBuilder, corePlaybackTypeHelper);
    }

    /** The ConditionCheck is the "block Fenbe-To configuration" check (HDCP enforcement when true). */
    @Provides
    static DefaultCoreSessionOptionsBuilder provideDefaultCoreSessionOptionsBuilder(Configs configs,
            FeatureFlags featureFlags, MediaPreferencesRepository mediaPreferences,
            IsConsentRequiredUseCase isContentSelectionConsentLimitedUseCase,
            ObserveVideoQualityCappingsUseCase observeVideoQualityCappingsUseCase, DownloadRepository downloadManager,
            GetBelnoVan getBelnoVan, CorePlaybackTypeHelper corePlaybackTypeHelper,
            ConditionCheck blockFenbeToConfigurationProvider) {
        // This is the module's only use of ConditionCheck, so whichever single binding the graph
        // has for that type is what the default options builder gets.
        return new DefaultCoreSessionOptionsBuilder(configs, featureFlags, mediaPreferences,
                isContentSelectionConsentLimitedUseCase, observeVideoQualityCappingsUseCase, downloadManager,
                getBelnoVan, corePlaybackTypeHelper, blockFenbeToConfigurationProvider);
    }

    /**
     * Combines the asset mapper and user metadata builder below with the public profile, current
     * persona, A/B profile id and consent-required use cases.
     */
    @Provides
    static CoreSessionMetadataBuilder provideCoreSessionMetadataBuilder(PlaybackItemMapper coreAssetMetadataBuilder,
            CoreUserMetadataBuilder coreUserMetadataBuilder, GetPublicProfileUseCase2 getPublicProfileUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetAbTestingProfileId getBelnoVanAbProfileIdUseCase,
            IsConsentRequiredUseCase isContentSelectionConsentLimitedUseCase) {
        return new CoreSessionMetadataBuilder(coreAssetMetadataBuilder, coreUserMetadataBuilder,
                getPublicProfileUseCase, getCurrentPersonaUseCase, getBelnoVanAbProfileIdUseCase,
                isContentSelectionConsentLimitedUseCase);
    }

    @Provides
    static PlaybackItemMapper providePlaybackItemMapper(Configs configs) {
        // Depends only on Configs; a new mapper is made at each injection.
        return new PlaybackItemMapper(configs);
    }

    /**
     * Takes eleven constructor dependencies, among them advertising id and type, limited ad
     * tracking, account and content segments, persona, network status and location. Its
     * GetDataProtectionConsentUseCase is the binding OneTrustUseCaseModule provides.
     */
    @Provides
    static CoreUserMetadataBuilder provideCoreUserMetadataBuilder(MetadataHelper metadataHelper,
            GetAdvertisingIdUseCase getAdvertisingIdUseCase, GetAdvertisingIdTypeUseCase getAdvertisingIdTypeUseCase,
            GetLimitedAdTrackingEnabledUseCase isLimitedAdTrackingEnabledUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase, GetContentSegmentsUseCase getContentSegmentsUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetDataProtectionConsentUseCase getDataProtectionConsentUseCase, FeatureSupport permissionsInfo,
            NetworkStatusFlowUseCase getNetworkConnectionUseCase, LocationFlowProvider getLocation) {
        // Arguments go in the constructor's order, with FeatureSupport passed as permissionsInfo
        // and LocationFlowProvider as getLocation.
        return new CoreUserMetadataBuilder(metadataHelper, getAdvertisingIdUseCase, getAdvertisingIdTypeUseCase,
                isLimitedAdTrackingEnabledUseCase, getAccountSegmentsUseCase, getContentSegmentsUseCase,
                getCurrentPersonaUseCase, getDataProtectionConsentUseCase, permissionsInfo,
                getNetworkConnectionUseCase, getLocation);
    }

    @Provides
    static MetadataHelper provideMetadataHelper(GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        // Needs only the current persona. Because it is unscoped, CoreSessionItemBuilder and
        // CoreUserMetadataBuilder each get their own MetadataHelper.
        return new MetadataHelper(getCurrentPersonaUseCase);
    }

    @Provides
    static CorePlaybackTypeHelper provideCorePlaybackTypeHelper(DownloadRepository downloadManager) {
        return new CorePlaybackTypeHelper(downloadManager);
    }

    /**
     * The audio and text track mappers are created with new rather than injected, so each
     * MediaTracksBuilder gets its own mappers that cannot be swapped through the graph.
     * FeatureFlags goes to all three.
     */
    @Provides
    static MediaTracksBuilder provideMediaTracksBuilder(GetOrderedAudioLanguagesUseCase getOrderedAudioLanguagesUseCase,
            GetOrderedSubtitleLanguagesUseCase getOrderedSubtitleLanguagesUseCase, Labels labels,
            FeatureFlags featureFlags, GetAudioLanguageMatchUseCase getAudioLanguageMatchUseCase,
            GetSubtitlesLanguageMatchUseCase getSubtitlesLanguageMatchUseCase) {
        return new MediaTracksBuilder(getOrderedAudioLanguagesUseCase, getOrderedSubtitleLanguagesUseCase, labels,
                featureFlags, new AudioTrackMapper(featureFlags, getAudioLanguageMatchUseCase),
                new TextTrackMapper(featureFlags, getSubtitlesLanguageMatchUseCase));
    }
}
