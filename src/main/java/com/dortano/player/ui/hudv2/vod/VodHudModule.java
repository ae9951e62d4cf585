/*
 * Builds the presenters for the player's HUDs and gesture views, and the factories for the VOD
 * HUD's features. The feature factories are lambdas or constructor references that close over the
 * injected use cases. They build a feature only when the presenter calls them with a
 * CoroutineScope, so each feature runs on the scope it is given. The VOD presenter factory takes
 * those feature factories and, on each call, a flag for resumed playback. The mini HUD and gesture
 * presenters are unscoped, and many helper use cases are created with new inside the provider, so
 * each presenter gets its own copies instead of shared bindings.
 */
package com.dortano.player.ui.hudv2.vod;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.collections.usecase.SeriesUseCase;
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper;
import com.dortano.player.legacy.repository.PlaybackController;
import com.dortano.player.repository.HudMetadataRepository;
import com.dortano.player.repository.MuteStore;
import com.dortano.player.ui.hudv2.features.MuteFeature;
import com.dortano.player.ui.hudv2.features.metadata.MetadataOverflowFeature;
import com.dortano.player.ui.hudv2.features.playpause.PlayStateFeature;
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsFeature;
import com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider.EpisodeSecondaryActionItemProvider;
import com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider.MovieSecondaryActionItemProvider;
import com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider.VodSecondaryActionItemProvider;
import com.dortano.player.ui.hudv2.features.seek.SeekAccumulatorFeature;
import com.dortano.player.ui.hudv2.features.settings.SettingsFeature;
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsFeature;
import com.dortano.player.usecase.AudioTracksUseCase;
import com.dortano.player.usecase.GetLongUseCase;
import com.dortano.player.usecase.LongUseCase;
import com.dortano.player.usecase.PlayerEventUseCase;
import com.dortano.player.usecase.ResetPlayerUseCase;
import com.dortano.player.usecase.ResumeUseCase;
import com.dortano.player.usecase.hud.GetHudMetadataUseCaseImpl;
import com.dortano.ui.labels.Labels;

import dagger.Module;
import dagger.Provides;
import player.session.CoreSessionItemSink;
import player.session.CoreSessionItemSource;

/**
 * The VOD HUD's presenter factory and its features' factories, each feature made on the scope the
 * presenter gives it, over the player's session use cases.
 */
@Module
public final class VodHudModule {

    /**
     * Static providers only; the private constructor prevents instances.
     */
    private VodHudModule() {
    }

    /** The controls' and the secondary actions' features are made here (their assisted factories, by hand). */
    @Provides
    static VodHudPresenter.Factory provideVodHudPresenterFactory(DispatcherProvider dispatcherProvider,
            PlayStateFeature.PlayStateFeatureFactory playStateFeatureFactory,
            SeekAccumulatorFeature.Factory seekAccumulatorFeatureFactory,
            MuteFeature.MuteFeatureFactory muteFeatureFactory,
            MetadataOverflowFeature.MetadataOverflowFeatureFactory metadataOverflowFeatureFactory,
            SettingsFeature.SettingsFeatureFactory settingsFeatureFactory,
            VodSecondaryActionItemProvider vodSecondaryActionItemProvider) {
        // A constructor reference serves as the factory. Factory's single method must accept the
        // parameters of UiControlsFeature's constructor, so changing either signature breaks this
        // line at compile time.
        UiControlsFeature.Factory uiControlsFeatureFactory = UiControlsFeature::new;
        // The same constructor-reference rule binds SecondaryActionsFeature.Factory to
        // SecondaryActionsFeature's constructor.
        SecondaryActionsFeature.Factory secondaryActionsFeatureFactory = SecondaryActionsFeature::new;
        // Returns the factory as a lambda. Every call builds a new VodHudPresenter for the given
        // isResumingPlayback, while all presenters from this factory share the feature factories
        // and item provider captured above.
        return isResumingPlayback -> new VodHudPresenter(isResumingPlayback, dispatcherProvider,
                uiControlsFeatureFactory, playStateFeatureFactory, seekAccumulatorFeatureFactory, muteFeatureFactory,
                metadataOverflowFeatureFactory, settingsFeatureFactory, secondaryActionsFeatureFactory,
                vodSecondaryActionItemProvider);
    }

    /** The linear mini HUD's presenter (the guide's live channel player), one for each view it injects. */
    @Provides
    static com.dortano.player.ui.hud.linearmini.LinearMiniHudPresenter provideLinearMiniHudPresenter(
            DispatcherProvider dispatcherProvider, PlayerEventUseCase observeSessionStatusUseCase,
            HudMetadataRepository hudMetadataRepository, cast.ObserveCastStateUseCase observeCastStateUseCase) {
        // Each presenter gets its own linear metadata use case over the injected
        // HudMetadataRepository, plus new cast session and session status checkers.
        return new com.dortano.player.ui.hud.linearmini.LinearMiniHudPresenterImpl(dispatcherProvider,
                observeSessionStatusUseCase,
                new com.dortano.player.usecase.hud.GetLinearHudMetadataUseCaseImpl(hudMetadataRepository),
                new ui.image.CastSessionChecker(), new player.controls.SessionStatusChecker(), observeCastStateUseCase);
    }

    /** The VOD channel mini HUD's presenter (the guide's VOD channel player), one for each view it injects. */
    @Provides
    static com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniHudPresenter provideVodChannelMiniHudPresenter(
            DispatcherProvider dispatcherProvider, PlayerEventUseCase observeSessionStatusUseCase,
            HudMetadataRepository hudMetadataRepository,
            com.dortano.player.legacy.repository.SessionStateRepository sessionStateRepository,
            com.dortano.player.repository.ContinuousPlayStore continuousPlayStore,
            cast.ObserveCastStateUseCase observeCastStateUseCase) {
        // Gets the same kinds of parts as the linear mini HUD, plus the finish-status use case
        // over the session state repository and the next-item use case over the continuous play
        // store, all made new per presenter.
        return new com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniHudPresenterImpl(dispatcherProvider,
                observeSessionStatusUseCase,
                new com.dortano.player.usecase.hud.GetVodChannelHudMetadataUseCaseImpl(hudMetadataRepository),
                new com.dortano.player.legacy.usecase.ObserveSessionStatusFinishUseCaseImpl(sessionStateRepository),
                new com.dortano.player.usecase.vodchannels.PlayNextVodChannelItemUseCaseImpl(continuousPlayStore),
                new ui.image.CastSessionChecker(), new player.controls.SessionStatusChecker(), observeCastStateUseCase);
    }

    /** The preview mini HUD's presenter (the details page's trailer player), one for each view it injects. */
    @Provides
    static com.dortano.player.ui.hud.previewmini.PreviewMiniHudController providePreviewMiniHudPresenter(
            @dagger.hilt.android.qualifiers.ApplicationContext android.content.Context context,
            DispatcherProvider dispatcherProvider, GetLongUseCase getPlaybackCurrentTimeUseCase,
            LongUseCase getPlaybackDurationUseCase, PlayerEventUseCase observeSessionStatusUseCase,
            ResetPlayerUseCase pausePlaybackUseCase, ResumeUseCase resumePlaybackUseCase,
            PlaybackController sessionControllerRepository,
            com.dortano.player.usecase.GetBooleanUseCase isPlaybackSessionActiveUseCase,
            com.dortano.feature.browse.repository.RefreshPolicyRepository refreshPolicyRepository,
            com.dortano.feature.browse.repository.TileRepository tileRepository,
            com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase resetViewHistoryUseCase,
            CoreSessionItemSource getCurrentCoreSessionItemUseCase,
            com.dortano.player.controllers.MediaSessionController mediaSessionController,
            app.features.FeatureFlags featureFlags) {
        // Ends the finished trailer's session with the channels' end session use case (bound in the view
        // models' component only).
        com.dortano.player.usecase.SkipUseCase endSessionUseCase =
                com.dortano.feature.channels.ui.legacy.LegacyChannelsModule.ViewModels.provideEndSessionUseCase(
                        sessionControllerRepository, isPlaybackSessionActiveUseCase, refreshPolicyRepository, tileRepository,
                        resetViewHistoryUseCase, featureFlags, getCurrentCoreSessionItemUseCase, dispatcherProvider);
        // One accessibility manager is made per presenter and passed both to the presenter and to
        // the auto-dismiss use case, so both consult the same instance.
        com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager accessibilityManager =
                new com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager(context);
        // observeSessionStatusUseCase goes in twice: directly to the presenter and inside the
        // subtitle-moving use case, which is also given the PlaybackController. The end session
        // use case built above is the only part obtained by calling another module's provider
        // method directly.
        return new com.dortano.player.ui.hud.previewmini.PreviewMiniHudPresenterImpl(dispatcherProvider,
                accessibilityManager, getPlaybackCurrentTimeUseCase, getPlaybackDurationUseCase,
                observeSessionStatusUseCase, new player.controls.SessionStatusChecker(), pausePlaybackUseCase,
                resumePlaybackUseCase,
                new com.dortano.player.legacy.usecase.ShouldAutoDismissPlayerViewsUseCaseImpl(accessibilityManager),
                new com.dortano.player.legacy.usecase.MoveSubtitlesVerticallyUseCaseImpl(observeSessionStatusUseCase,
                        sessionControllerRepository),
                endSessionUseCase,
                new com.dortano.player.usecase.hud.GetMediaSessionStateUseCaseImpl(mediaSessionController),
                featureFlags);
    }

    /** The double tap fast forward view's presenter, one for each view it injects. */
    @Provides
    static com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipPresenter provideFastForwardDoubleTapPresenter(
            DispatcherProvider dispatcherProvider) {
        // Bound as DoubleTapToSkipPresenter while rewind binds DoubleTapPresenter. With no
        // qualifiers here, the two distinct return types are what keep Dagger from seeing a
        // duplicate binding.
        return new com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapPresenterImpl(dispatcherProvider);
    }

    /** The double tap rewind view's presenter, one for each view it injects. */
    @Provides
    static com.dortano.player.ui.gestures.doubletap.DoubleTapPresenter provideRewindDoubleTapPresenter(
            DispatcherProvider dispatcherProvider) {
        // A new rewind presenter per injection, given only the dispatchers.
        return new com.dortano.player.ui.gestures.doubletap.RewindDoubleTapPresenterImpl(dispatcherProvider);
    }

    /**
     * The brightness and sound swipe controls' presenter, one for each view it injects: the player's
     * slide gestures (SlideEventsHandlerImpl over the gesture bus) move the window's brightness and
     * the music stream's volume.
     */
    @Provides
    static com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSliderPresenter
            provideBrightnessSoundSliderPresenter(
            @dagger.hilt.android.qualifiers.ApplicationContext android.content.Context context,
            DispatcherProvider dispatcherProvider, app.appinfo.ScreenInfo screenInfo, app.appinfo.DeviceInfo deviceInfo,
            com.dortano.player.ui.gestures.core.GestureEventBus gestureEventBus, app.features.FeatureFlags featureFlags,
            PlaybackController sessionControllerRepository) {
        // The progress handler is supplied as a lambda, so a new
        // BrightnessSoundSliderProgressHandler is built for each callback the presenter passes.
        // The slide events handler gets the system AccessibilityManager, fetched from the
        // application context and cast, plus a SystemClockSource. Volume goes through a
        // VolumeUseCaseImpl over the PlaybackController.
        return new com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSwipeControlsPresenterImpl(
                dispatcherProvider,
                callback -> new com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSliderProgressHandler(
                        dispatcherProvider, callback, screenInfo, deviceInfo),
                new com.dortano.player.ui.gestures.slide.SlideEventsHandlerImpl(dispatcherProvider, screenInfo,
                        gestureEventBus, featureFlags,
                        (android.view.accessibility.AccessibilityManager) context.getSystemService(
                                android.content.Context.ACCESSIBILITY_SERVICE),
                        new com.dortano.core.time.SystemClockSource()),
                new app.player.audio.VolumeUseCaseImpl(sessionControllerRepository, context), context, featureFlags);
    }

    @Provides
    static PlayStateFeature.PlayStateFeatureFactory providePlayStateFeatureFactory(DispatcherProvider dispatcherProvider,
            ResetPlayerUseCase pausePlaybackUseCase, ResumeUseCase resumePlaybackUseCase,
            PlayerEventUseCase observeSessionStatusUseCase) {
        // The lambda captures the playback use cases and builds a PlayStateFeature only when the
        // presenter calls it with its CoroutineScope, so each call gives a new feature tied to
        // that scope.
        return scope -> new PlayStateFeature(scope, dispatcherProvider, pausePlaybackUseCase, resumePlaybackUseCase,
                observeSessionStatusUseCase);
    }

    @Provides
    static SeekAccumulatorFeature.Factory provideSeekAccumulatorFeatureFactory(DispatcherProvider dispatcherProvider,
            PlaybackController sessionControllerRepository, GetLongUseCase getPlaybackCurrentTimeUseCase,
            LongUseCase getPlaybackDurationUseCase) {
        // Each feature gets its own SeekPlaybackUseCaseImpl over the PlaybackController, created
        // inside the lambda, together with the current time and duration use cases.
        return scope -> new SeekAccumulatorFeature(scope, dispatcherProvider,
                new playback.SeekPlaybackUseCaseImpl(sessionControllerRepository), getPlaybackCurrentTimeUseCase,
                getPlaybackDurationUseCase);
    }

    @Provides
    static MuteFeature.MuteFeatureFactory provideMuteFeatureFactory(DispatcherProvider dispatcherProvider,
            MuteStore muteStore, PlaybackController sessionControllerRepository, AnalyticsListener analytics,
            CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper, CoreSessionItemSource currentItem,
            GetLongUseCase getPlaybackCurrentTimeUseCase, LongUseCase getPlaybackDurationUseCase) {
        // Two IsMutedPlaybackUseCaseImpl instances are made over the same MuteStore: one for the
        // feature and one inside the toggle use case, so both read one store. The toggle's
        // MuteUseCaseImpl is given the PlaybackController and that store. Sound clicks reach
        // analytics through a mapper given the current item, time and duration.
        return scope -> new MuteFeature(scope, dispatcherProvider,
                new app.player.mute.ObserveMutedPlaybackUseCaseImpl(muteStore),
                new app.player.mute.IsMutedPlaybackUseCaseImpl(muteStore),
                new app.player.mute.ToggleMutePlaybackUseCaseImpl(new app.player.mute.IsMutedPlaybackUseCaseImpl(muteStore),
                        new app.player.audio.MuteUseCaseImpl(sessionControllerRepository, muteStore)),
                new com.dortano.player.analytics.control.SoundControlClickedEventSender(analytics,
                        new com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapperImpl(
                                assetGroupVariablesMapper, currentItem, getPlaybackCurrentTimeUseCase,
                                getPlaybackDurationUseCase)));
    }

    @Provides
    static MetadataOverflowFeature.MetadataOverflowFeatureFactory provideMetadataOverflowFeatureFactory(
            HudMetadataRepository hudMetadataRepository, Labels labels) {
        // The formatting use case builds its accessibility labels from the injected Labels, and a
        // new metadata use case and formatter are made for each feature.
        return scope -> new MetadataOverflowFeature(scope, new GetHudMetadataUseCaseImpl(hudMetadataRepository),
                new com.dortano.player.legacy.usecase.HudMetadataFormatUseCaseImpl(
                        new app.accessibility.DefaultAccessibilityLabels(labels)));
    }

    @Provides
    static SettingsFeature.SettingsFeatureFactory provideSettingsFeatureFactory(AudioTracksUseCase getTrackMetaDataUseCase,
            PlaybackController sessionControllerRepository,
            com.dortano.feature.mediapreferences.MediaPreferencesRepository mediaPreferences,
            chromecast.UpdateChromecastAccountDataUseCase updateChromecastAccountDataUseCase) {
        // The subtitle and audio track setters receive the same three dependencies: the
        // PlaybackController, the media preferences repository and the Chromecast account updater.
        return scope -> new SettingsFeature(scope, getTrackMetaDataUseCase,
                new com.dortano.player.legacy.usecase.SetSubtitleTrackUseCaseImpl(sessionControllerRepository,
                        mediaPreferences, updateChromecastAccountDataUseCase),
                new com.dortano.player.legacy.usecase.SetAudioTrackUseCaseImpl(sessionControllerRepository,
                        mediaPreferences, updateChromecastAccountDataUseCase));
    }

    /**
     * The episode picker reads the series' episodes with their cached bookmarks; the movie's
     * actions, its recommendations.
     */
    @Provides
    static VodSecondaryActionItemProvider provideVodSecondaryActionItemProvider(
            HudMetadataRepository hudMetadataRepository, CoreSessionItemSink observeSessionItemUseCase,
            com.galratec.core.asset.usecase.GetFreshAsset getFreshAsset,
            com.dortano.feature.bookmarks.repository.BookmarkRepository bookmarkRepository,
            com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase isFailoverUseCase) {
        // Built once per provision of the item provider and captured by the episode lambda, so
        // every episode provider it creates shares this series use case and its cached-bookmark
        // reader.
        SeriesUseCase seriesUseCase = new com.dortano.feature.collections.usecase.GetSeriesEpisodesUseCaseImpl(getFreshAsset,
                new com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCaseImpl(bookmarkRepository,
                        getCurrentPersonaUseCase, isFailoverUseCase));
        // Likewise shared by every movie provider the lambda below creates; it needs only the
        // fresh asset lookup.
        com.dortano.feature.collections.usecase.RecommendationAssetsUseCase recommendations =
                new com.dortano.feature.collections.usecase.GetRecommendationAssetsImpl(getFreshAsset);
        // The episode factory takes the season number, the playing episode's number and the
        // provider series id, and the movie factory takes the provider variant id. Both build new
        // item providers on each call.
        return new VodSecondaryActionItemProvider(new GetHudMetadataUseCaseImpl(hudMetadataRepository),
                observeSessionItemUseCase,
                (seasonNumber, playingEpisodeNumber, providerSeriesId) -> new EpisodeSecondaryActionItemProvider(
                        seasonNumber, playingEpisodeNumber, providerSeriesId, seriesUseCase),
                providerVariantId -> new MovieSecondaryActionItemProvider(providerVariantId, recommendations));
    }
}
