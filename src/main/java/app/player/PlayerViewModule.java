/*
 * Dagger bindings for the legacy player view: they build the presenter's factory and the use cases
 * the presenter and the player's analytics need, mostly by wrapping a few shared repositories and
 * stores. The use cases read session state (playhead, duration, bitrate, tracks) from
 * SessionStateRepository, act on the session through the legacy PlaybackController repository, and
 * read the playing item from CoreSessionItemSource. Bindings without a scope are rebuilt for each
 * request, so two consumers of one of them get separate instances. Only the @Singleton bindings in
 * Stores give one instance for the app, and the interface views of the command buffer and the
 * window-size tracker return those same singletons. That shared instance is what links a writer
 * and a reader, for example a HUD gesture and the scale observer.
 */
package app.player;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase;
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase;
import com.dortano.player.analytics.concurrency.SendConcurrencyEventUseCase;
import com.dortano.player.analytics.pageload.SendPlayerPageLoadEventUseCase;
import com.dortano.player.analytics.pictureinpicture.SendIsInPictureInPictureModeEventUseCase;
import com.dortano.player.analytics.rsn.RsnDialogUseCase;
import com.dortano.player.analytics.subtitle.SendStartPlaybackEventUseCase;
import com.dortano.player.engine.CommandSource;
import com.dortano.player.engine.PlaybackController;
import com.dortano.player.legacy.repository.AdOverlayViewRepository;
import com.dortano.player.legacy.repository.NbaRepository;
import com.dortano.player.legacy.repository.PlayerControllerRepository;
import com.dortano.player.legacy.repository.SessionStateRepository;
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCase;
import com.dortano.player.legacy.usecase.nba.GetAndClearTalviTiaFallbackItemForNbaUseCase;
import com.dortano.player.legacy.usecase.nba.GetAndClearTalviTiaFallbackItemForNbaUseCaseImpl;
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase;
import com.dortano.player.ui.WindowSizeStore;
import com.dortano.player.ui.main.view.PlayerViewPresenter;
import com.dortano.player.ui.main.view.PlayerViewPresenterImpl;
import com.dortano.player.usecase.ClearPlayerControllerUseCase;
import com.dortano.player.usecase.ClearPlayerControllerUseCaseImpl;
import com.dortano.player.usecase.EndSessionUseCase;
import com.dortano.player.usecase.GetBooleanUseCase;
import com.dortano.player.usecase.GetLongUseCase;
import com.dortano.player.usecase.LongUseCase;
import com.dortano.player.usecase.GetProviderVariantIdUseCase;
import com.dortano.player.usecase.GetProviderVariantIdUseCaseImpl;
import com.dortano.player.usecase.GetVideoPlayerScaleUseCase;
import com.dortano.player.usecase.GetVideoPlayerScaleUseCaseImpl;
import com.dortano.player.usecase.IsAssetWithBookmarkingUseCase;
import com.dortano.player.usecase.IsAssetWithBookmarkingUseCaseImpl;
import com.dortano.player.usecase.ObserveVideoScaleStatusUseCase;
import com.dortano.player.usecase.PlayerEventUseCase;
import com.dortano.player.usecase.ResetPlayerUseCase;
import com.dortano.player.usecase.ResumeUseCase;
import com.dortano.player.usecase.SetPlayerExitActionUseCase;
import com.dortano.player.usecase.ShouldSaveBookmarkLocallyOnlyUseCase;
import com.dortano.player.usecase.ShouldSaveBookmarkLocallyOnlyUseCaseImpl;
import com.dortano.player.usecase.StartSessionUseCase;
import com.dortano.player.usecase.hud.GetHudTypeUseCase;
import com.dortano.player.usecase.hud.SetHudTypeUseCase;
import com.dortano.ui.core.extensions.DeviceInfo;
import com.dortano.ui.labels.Labels;
import com.galratec.player.ui.sportsconsent.SportsConsentManager;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.player.legacy.repository.SessionItemRepository;
import com.dortano.player.legacy.repository.prefetch.PrefetchActionBus;
import com.dortano.player.legacy.usecase.ClearSessionUseCaseImpl;
import com.dortano.player.legacy.usecase.NavigateFromPlayerUseCaseImpl;
import com.dortano.player.legacy.usecase.PauseSessionUseCaseImpl;
import com.dortano.player.legacy.usecase.PlayerStartSessionChannelUseCaseImpl;
import com.dortano.player.legacy.usecase.ResumeSessionUseCaseImpl;
import com.dortano.player.legacy.usecase.SessionDurationUseCaseImpl;
import com.dortano.player.legacy.usecase.SessionLongFlowUseCaseImpl;
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCaseImpl;
import com.dortano.player.repository.HudStore;
import com.dortano.player.repository.VideoSizeModeStore;
import com.dortano.player.usecase.ObserveVideoScaleStatusUseCaseImpl;
import com.dortano.player.usecase.hud.GetHudTypeUseCaseImpl;
import com.dortano.player.usecase.hud.SetHudTypeUseCaseImpl;
import navigation.NavigationEvents;

import app.appinfo.FeatureSupport;
import app.features.FeatureFlags;
import app.playererror.PlayerErrorHandler;
import ads.api.AdMapper;
import configs.Configs;
import consent.SportsConsentEmitter;
import coresession.IsCoreSessionItemPlayableUseCase;
import coresession.IsCoreSessionItemPlayableUseCaseImpl;
import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import inappnotification.PlayerErrorInAppNotificationEmitterDispatcher;
import kotlinx.coroutines.CoroutineScope;
import playback.session.ResumePlaybackUseCase;
import playback.session.SessionItemFlowProvider;
import player.session.CoreSessionItemSource;

/**
 * The legacy player view's bindings (made in the views' component for the injected player view):
 * its presenter's factory, and the use cases that only the presenter asks for; {@link Stores} holds
 * the player's app-wide stores they share (for the app's component); the parts of another generation
 * are bound in minimal form (PlayerViewMinimalParts, README, Playback).
 */
@Module
public final class PlayerViewModule {
    /**
     * All providers are static, so Dagger never needs an instance of this module; the private
     * constructor keeps one from being made.
     */
    private PlayerViewModule() {
    }

    /**
     * Every dependency is resolved once, when the factory itself is provided. Each presenter the
     * factory then makes shares those instances, so a second presenter from the same factory does
     * not get fresh use cases. Taking the emitter as Lazy delays building it until the presenter
     * first calls get().
     */
    @Provides
    static PlayerViewPresenter.Factory providePresenterFactory(Configs configs, DispatcherProvider dispatcherProvider,
            CreatePlayerControllerUseCase createPlayerControllerUseCase, ResumePlaybackUseCase startSessionUseCase,
            GetVideoPlayerScaleUseCase getVideoPlayerScaleUseCase, SetPlayerExitActionUseCase setPlayerExitActionUseCase,
            IsCoreSessionItemPlayableUseCase isCoreSessionItemPlayableUseCase,
            AccountWifiSettings accountWifiSettingsManager, NetworkStatusFlowUseCase getNetworkConnectionUseCase,
            ResetPlayerUseCase pausePlaybackUseCase, ResumeUseCase resumePlaybackUseCase,
            SessionItemFlowProvider getPlayerStartSessionUseCase, AdOverlayViewRepository setAdOverlayViewListUseCase,
            GetHudTypeUseCase getHudTypeUseCase, SetHudTypeUseCase setHudTypeUseCase,
            SportsConsentManager sportsConsentManager, EndSessionUseCase endSessionUseCase,
            SendPlayerPageLoadEventUseCase sendPlayerPageLoadEventUseCase, GetBooleanUseCase isPlaybackSessionActiveUseCase,
            SetBookmarkUseCase setBookmarkUseCase, Labels labels, PlayerErrorHandler observePlayerErrorUseCase,
            CoreSessionItemSource getCurrentCoreSessionItemUseCase, RsnDialogUseCase sendRsnDialogShownEventUseCase,
            SendConcurrencyEventUseCase sendConcurrencyEventUseCase,
            GetLongUseCase getPlaybackCurrentTimeUseCase,
            GetProviderVariantIdUseCase getProviderVariantIdUseCase,
            IsAssetWithBookmarkingUseCase isAssetWithBookmarkingUseCase,
            PictureInPictureStateUseCase observeIsDeviceInPictureInPictureModeUseCase,
            SendIsInPictureInPictureModeEventUseCase sendIsInPictureInPictureModeEventUseCase,
            PrefetchChannelUseCase sendPrefetchActionUseCase,
            PlayerErrorInAppNotificationEmitterDispatcher playerErrorInAppNotificationEmitterDispatcher,
            GetAndClearTalviTiaFallbackItemForNbaUseCase getAndClearTalviTiaFallbackItemForNbaUseCase,
            AdMapper dispatchNavigationFromPlayerUseCase, ClearPlayerControllerUseCase clearPlayerControllerUseCase,
            ShouldSaveBookmarkLocallyOnlyUseCase shouldSaveBookmarkLocallyOnlyUseCase,
            Lazy<SportsConsentEmitter> sportsConsentEmitter, PlaybackController legacyPlayerEngine,
            PlayerEventUseCase observeSessionStatusUseCase, SendStartPlaybackEventUseCase sendStartPlaybackEventUseCase,
            WindowSizeStore windowSizeManager, DeviceInfo deviceConfigurationInfo, CoroutineScope applicationScope,
            CommandSource playerCommandReceiver, StartSessionUseCase setCoreSessionOptionsUseCase,
            FeatureSupport permissionsInfo, FeatureFlags featureFlags) {
        // The lambda is the factory's single create method. Each call makes a new presenter whose
        // only per-call input is the ignoreErrors flag. The arguments are passed by position, so
        // their order must match PlayerViewPresenterImpl's constructor parameter for parameter.
        return ignoreErrors -> new PlayerViewPresenterImpl(ignoreErrors, configs, dispatcherProvider,
                createPlayerControllerUseCase, startSessionUseCase, getVideoPlayerScaleUseCase, setPlayerExitActionUseCase,
                isCoreSessionItemPlayableUseCase, accountWifiSettingsManager, getNetworkConnectionUseCase,
                pausePlaybackUseCase, resumePlaybackUseCase, getPlayerStartSessionUseCase, setAdOverlayViewListUseCase,
                getHudTypeUseCase, setHudTypeUseCase, sportsConsentManager, endSessionUseCase,
                sendPlayerPageLoadEventUseCase, isPlaybackSessionActiveUseCase, setBookmarkUseCase, labels,
                observePlayerErrorUseCase, getCurrentCoreSessionItemUseCase, sendRsnDialogShownEventUseCase,
                sendConcurrencyEventUseCase, getPlaybackCurrentTimeUseCase, getProviderVariantIdUseCase,
                isAssetWithBookmarkingUseCase, observeIsDeviceInPictureInPictureModeUseCase,
                sendIsInPictureInPictureModeEventUseCase, sendPrefetchActionUseCase,
                playerErrorInAppNotificationEmitterDispatcher, getAndClearTalviTiaFallbackItemForNbaUseCase,
                dispatchNavigationFromPlayerUseCase, clearPlayerControllerUseCase, shouldSaveBookmarkLocallyOnlyUseCase,
                sportsConsentEmitter, legacyPlayerEngine, observeSessionStatusUseCase, sendStartPlaybackEventUseCase,
                windowSizeManager, deviceConfigurationInfo, applicationScope, playerCommandReceiver,
                setCoreSessionOptionsUseCase, permissionsInfo, featureFlags);
    }

    /**
     * Unscoped, so each injection gets its own dialog factory.
     */
    @Provides
    static app.ui.overlays.ConfirmationDialogFactory provideMobileDataRestrictedDialogBuilder(Labels labels) {
        // The dialog factory's texts come from Labels.
        return new app.ui.overlays.ConfirmationDialogFactory(labels);
    }

    /**
     * The gesture handler writes the video scale through a use case built here on the app-wide
     * VideoSizeModeStore. That store is the same one the scale observer reads, so a pinch on the
     * HUD reaches the player view.
     */
    @Provides
    static app.ui.overlays.HudGestureListener provideHudGestureListener(android.app.Activity activity,
            com.dortano.player.repository.VideoSizeModeStore videoSizeModeStore,
            com.dortano.player.ui.gestures.core.GestureEventBus gestureEventBus,
            com.dortano.ui.konamihandler.KonamiHandler konamiHandler) {
        // A new SetVideoSizeModeUseCaseImpl is made per handler, but it wraps the singleton store,
        // so every handler writes to one place. The Konami handler is also the singleton, shared
        // with the stats overlay installer.
        return new app.ui.overlays.HudGestureHandler(activity,
                new com.dortano.player.usecase.SetVideoSizeModeUseCaseImpl(videoSizeModeStore), gestureEventBus, konamiHandler);
    }

    /**
     * The requester needs the launchers the activities registered, which live on the singleton
     * PermissionLifecycleObserver.
     */
    @Provides
    static permission.PermissionRequester providePermissionRequester(
            permission.PermissionLifecycleObserver permissionLifecycleObserver) {
        // Wrapping the shared observer rather than a new one is what lets a request from the
        // player view reach a launcher that an activity registered.
        return new permission.PermissionRequester(permissionLifecycleObserver);
    }

    /**
     * The observer sends its commands to the CommandDispatcher, which is the app's single
     * PlayerCommandBuffer.
     */
    @Provides
    static app.ui.overlays.PlayerLifecycleObserver providePlayerLifecycleObserver(
            com.dortano.player.engine.CommandDispatcher commandDispatcher) {
        // Because the dispatcher is the same buffer that backs CommandSource, commands sent here
        // are the ones the presenter's command receiver reads.
        return new app.ui.overlays.PlayerLifecycleObserver(commandDispatcher);
    }

    /**
     * The installer and the HUD gesture handler get the same singleton KonamiHandler, so the key
     * sequence is tracked in one place.
     */
    @Provides
    static app.ui.overlays.StatsOverlayInstaller provideStatsOverlayInstaller(
            com.dortano.ui.konamihandler.KonamiHandler konamiHandler) {
        // A new installer is made per injection; only the handler it listens to is shared.
        return new app.ui.overlays.StatsOverlayInstaller(konamiHandler);
    }

    /**
     * The stats overlay's presenter (the view is injected from the views' component): the session's
     * dropped frames and bitrate (Mbps), its item, the network, the persona, the device's capabilities.
     */
    @Provides
    static com.dortano.player.ui.statsfornerds.StatsForNerdsController provideStatsForNerdsController(
            DispatcherProvider dispatcherProvider, SessionStateRepository sessionStateRepository,
            player.session.CoreSessionItemSink observeSessionItemUseCase,
            NetworkStatusFlowUseCase getNetworkConnectionUseCase,
            com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource observeCurrentPersonaUseCase,
            app.player.session.SessionLoader sessionLoader, app.label.Labeled coreSdkVersionNumberProvider) {
        // The bitrate supplier builds a flow over observeBitrate() with nulls filtered out each
        // time it is invoked, so the overlay sees only known bitrates. The dropped-frames value
        // comes through SessionIntValueUseCaseImpl on the same SessionStateRepository. The device
        // capabilities are read through the session loader.
        return new com.dortano.player.ui.statsfornerds.PlayerStatsForNerdsPresenterImpl(dispatcherProvider,
                new com.dortano.player.legacy.usecase.SessionIntValueUseCaseImpl(sessionStateRepository),
                () -> kotlinx.coroutines.flow.FlowKt.filterNotNull(sessionStateRepository.observeBitrate()),
                observeSessionItemUseCase, getNetworkConnectionUseCase, observeCurrentPersonaUseCase,
                new videocapabilities.SessionDeviceCapabilitiesProvider(sessionLoader), coreSdkVersionNumberProvider);
    }

    /** Whether the device is a tablet, from the screen the player view is shown on. */
    @Provides
    static DeviceInfo provideDeviceInfo(android.app.Activity activity) {
        // getDeviceInfo is a Kotlin top-level function reached from Java through its file class.
        // Being unscoped, it is read from the current activity at each injection.
        return com.dortano.ui.core.extensions.DeviceInfoKt.getDeviceInfo(activity);
    }

    /** The options of each started session, read afresh from the config, flags, preferences and cappings. */
    @Provides
    static com.dortano.player.legacy.factory.PlaybackSessionStarter providePlaybackSessionStarter(Configs configs,
            FeatureFlags featureFlags, com.dortano.feature.mediapreferences.MediaPreferencesRepository mediaPreferences,
            com.dortano.player.repository.MuteStore mutedStatusRepository,
            com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase observeVideoQualityCappingsUseCase,
            com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase isContentSelectionConsentLimited,
            com.dortano.feature.abtesting.usecase.GetBelnoVan getBelnoVan,
            com.dortano.player.provider.ConditionCheck blockFenbeToConfigurationProvider) {
        // The options factory is assembled from helpers made here. Mute state is read through
        // IsMutedPlaybackUseCaseImpl on MuteStore. Supported color spaces come from a default
        // track-list mapper with flags and config. Retry delay comes from config and flags. The
        // opted-out SDKs are derived from a limited-contents use case that combines flags with
        // whether content-selection consent is required. The helpers are new per injection, so
        // they hold no state across factories.
        return new com.dortano.player.legacy.factory.SessionOptionsFactoryImpl(configs, featureFlags, mediaPreferences,
                new app.player.mute.IsMutedPlaybackUseCaseImpl(mutedStatusRepository),
                new com.dortano.player.usecase.SupportedColorSpacesUseCaseImpl(
                        new com.dortano.player.mapper.DefaultTrackListMapperFactory(), featureFlags, configs),
                observeVideoQualityCappingsUseCase, new com.dortano.player.usecase.RetryDelayUseCaseImpl(configs, featureFlags),
                new com.dortano.player.usecase.GetOptedOutSdksUseCaseImpl(
                        new com.dortano.proposition.peacock.advertising.GetLimitedContentsUseCaseImpl(featureFlags,
                                isContentSelectionConsentLimited), featureFlags),
                getBelnoVan, blockFenbeToConfigurationProvider);
    }

    /**
     * The player session's fatal errors as the errors the player shows (the error catalogue's labels,
     * enriched by the OVP's error texts); a persona no longer on the account opens Who's Watching.
     */
    @Provides
    static PlayerErrorHandler providePlayerErrorHandler(DispatcherProvider dispatcherProvider, Labels labels,
            SessionStateRepository sessionStateRepository,
            CoreSessionItemSource getCurrentCoreSessionItemUseCase,
            com.dortano.core.network.usecase.IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            com.dortano.feature.localisation.LocalisationHandler localisationHandler,
            com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase getAllPersonasUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            @dagger.hilt.android.qualifiers.ApplicationContext android.content.Context context, FeatureFlags featureFlags) {
        // The navigation is built once, before the handler, and captured by the lambda below.
        // Every persona-gone event therefore uses the same instance. It takes the application
        // context, so it does not hold on to the player screen.
        profiles.ProfilesNavigation profilesNavigation = new app.navigation.profiles.ProfilesNavigationImpl(context, featureFlags);
        // Session fatal errors are read through a PlayerSessionStateUseCaseImpl on the session
        // state repository. The enrichment step is given NoEnrichedErrorsRepository, which emits
        // one empty EnrichedErrors. The last argument runs the profiles navigation with
        // WhosWatchingNotification.None.
        return new com.dortano.player.legacy.usecase.ObservePlayerErrorUseCaseImpl(dispatcherProvider, labels,
                new com.dortano.player.legacy.usecase.PlayerSessionStateUseCaseImpl(sessionStateRepository),
                new com.dortano.feature.errorenrichment.usecase.GetOvpEnrichedErrorUseCaseImpl(new NoEnrichedErrorsRepository(), featureFlags),
                getCurrentCoreSessionItemUseCase,
                isNetworkConnectedUseCase, localisationHandler, refreshOvpTokenAndAccountUseCase, getAllPersonasUseCase,
                getCurrentPersonaUseCase,
                () -> profilesNavigation.navigate(com.dortano.feature.profiles.WhosWatchingNotification.None));
    }

    /** The playing item's analytics asset fields (show, video and content ids, access, COPPA). */
    @Provides
    static com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper provideAssetGroupVariablesMapper(
            com.dortano.player.usecase.PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
        // Unscoped, so each analytics use case below gets its own mapper. It has no shown state,
        // so separate instances map alike.
        return new com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapperImpl(shouldApplyCoppaUseCase);
    }

    /** The session's audio and subtitle tracks as the player's track menus and analytics list them. */
    @Provides
    static com.dortano.player.usecase.AudioTracksUseCase provideGetTrackMetaDataUseCase(
            SessionStateRepository sessionStateRepository,
            com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCase getOrderedAudioLanguagesUseCase,
            com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCase getOrderedSubtitleLanguagesUseCase,
            Labels labels, FeatureFlags featureFlags,
            com.dortano.feature.audiosubtitles.usecase.audio.GetAudioLanguageMatchUseCase getAudioLanguageMatchUseCase,
            com.dortano.feature.audiosubtitles.usecase.subtitles.GetSubtitlesLanguageMatchUseCase getSubtitlesLanguageMatchUseCase) {
        // The audio and text track mappers are built here with the flags and the language-match
        // use cases. The ordered language lists decide the order in which tracks are listed.
        return new com.dortano.player.legacy.usecase.GetTrackMetaDataUseCaseImpl(sessionStateRepository,
                getOrderedAudioLanguagesUseCase, getOrderedSubtitleLanguagesUseCase, labels, featureFlags,
                new com.dortano.player.mapper.AudioTrackMapper(featureFlags, getAudioLanguageMatchUseCase),
                new com.dortano.player.mapper.TextTrackMapper(featureFlags, getSubtitlesLanguageMatchUseCase));
    }

    /**
     * The page-load event needs the playing item, the playhead, the duration and the track
     * metadata, all taken from this module's bindings.
     */
    @Provides
    static SendPlayerPageLoadEventUseCase provideSendPlayerPageLoadEventUseCase(
            com.dortano.analytics.api.AnalyticsListener analytics, CoreSessionItemSource getCurrentCoreSessionItemUseCase,
            GetLongUseCase getPlaybackCurrentTimeUseCase, LongUseCase getPlaybackDurationUseCase,
            com.dortano.player.usecase.AudioTracksUseCase getTrackMetaDataUseCase,
            com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper) {
        // The page-load mapper wraps the asset-group mapper, so page-load events carry the same
        // asset fields as the other player analytics events.
        return new com.dortano.player.analytics.pageload.SendPlayerPageLoadEventUseCaseImpl(analytics,
                getCurrentCoreSessionItemUseCase, getPlaybackCurrentTimeUseCase, getPlaybackDurationUseCase,
                getTrackMetaDataUseCase,
                new com.dortano.player.analytics.mapper.PlayerPageLoadEventToPageLoadEventMapperImpl(assetGroupVariablesMapper));
    }

    /**
     * Only the analytics listener and the asset mapper are needed; the dialog event carries no
     * playback position.
     */
    @Provides
    static RsnDialogUseCase provideSendRsnDialogShownEventUseCase(com.dortano.analytics.api.AnalyticsListener analytics,
            com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper) {
        // Built fresh per injection around the shared analytics listener.
        return new com.dortano.player.analytics.rsn.SendRsnDialogShownEventUseCaseImpl(analytics, assetGroupVariablesMapper);
    }

    /**
     * Like the dialog event, the concurrency event is built from the asset fields alone.
     */
    @Provides
    static SendConcurrencyEventUseCase provideSendConcurrencyEventUseCase(com.dortano.analytics.api.AnalyticsListener analytics,
            com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper) {
        // Built fresh per injection around the shared analytics listener.
        return new com.dortano.player.analytics.concurrency.SendConcurrencyEventUseCaseImpl(analytics, assetGroupVariablesMapper);
    }

    /**
     * The picture-in-picture event adds the item, the playhead and the duration to the asset
     * fields.
     */
    @Provides
    static SendIsInPictureInPictureModeEventUseCase provideSendIsInPictureInPictureModeEventUseCase(
            com.dortano.analytics.api.AnalyticsListener analytics,
            com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper,
            CoreSessionItemSource getCurrentCoreSessionItemUseCase, GetLongUseCase getPlaybackCurrentTimeUseCase,
            LongUseCase getPlaybackDurationUseCase) {
        // The arguments are passed in the order the implementation's constructor takes them.
        return new com.dortano.player.analytics.pictureinpicture.SendIsInPictureInPictureModeEventUseCaseImpl(analytics,
                assetGroupVariablesMapper, getCurrentCoreSessionItemUseCase, getPlaybackCurrentTimeUseCase,
                getPlaybackDurationUseCase);
    }

    /**
     * Takes the same inputs as the page-load event, except the asset mapper is passed directly
     * rather than wrapped in a page-load mapper.
     */
    @Provides
    static SendStartPlaybackEventUseCase provideSendStartPlaybackEventUseCase(
            com.dortano.analytics.api.AnalyticsListener analytics, CoreSessionItemSource getCurrentCoreSessionItemUseCase,
            GetLongUseCase getPlaybackCurrentTimeUseCase, LongUseCase getPlaybackDurationUseCase,
            com.dortano.player.usecase.AudioTracksUseCase getTrackMetaDataUseCase,
            com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper assetGroupVariablesMapper) {
        // The track metadata lets the start event report the chosen audio and subtitle tracks.
        return new com.dortano.player.analytics.subtitle.SendStartPlaybackEventUseCaseImpl(analytics,
                getCurrentCoreSessionItemUseCase, getPlaybackCurrentTimeUseCase, getPlaybackDurationUseCase,
                getTrackMetaDataUseCase, assetGroupVariablesMapper);
    }

    /** Minimal: the legacy player view asks no league for consent (README, Playback). */
    @Provides
    static SportsConsentManager provideSportsConsentManager() {
        // A new manager is made per injection. It keeps no state, so every instance behaves the
        // same: no visibility updates and no consent required.
        return new NoPromptSportsConsentManager();
    }

    /**
     * The presenter takes this binding through Lazy, so the emitter is built only when the
     * presenter first asks for it.
     */
    @Provides
    static SportsConsentEmitter provideSportsConsentEmitter() {
        // Its hide does nothing and its show raises an error. This holds because the manager above
        // never asks for the prompt to be shown.
        return new NoPromptSportsConsentEmitter();
    }

    /** Minimal: an unshown player error is logged (README, Playback). */
    @Provides
    static PlayerErrorInAppNotificationEmitterDispatcher providePlayerErrorInAppNotificationEmitterDispatcher() {
        // Each dispatched error is written to the log as a warning with its code, its type and the
        // item's content id. With no item, the id logs as null.
        return new LoggingPlayerErrorDispatcher();
    }

    /** The session options of the session being started are kept for the session's pieces. */
    @Provides
    static StartSessionUseCase provideSetCoreSessionOptionsUseCase(
            com.dortano.player.repository.SessionOptionsStore sessionOptionsStore) {
        // Built on SessionOptionsStore, so anything that reads that store sees the options written
        // through this use case.
        return new com.dortano.player.usecase.ClearDownloadUseCaseImpl(sessionOptionsStore);
    }

    /** Tells the player screen's playback listeners of the session's progress, stops and errors. */
    @Provides
    static PlaybackController provideLegacyPlayerEngine(DispatcherProvider dispatcherProvider,
            com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository,
            player.session.CoreSessionItemSink observeCurrentCoreSessionItemUseCase,
            com.dortano.player.repository.HudMetadataRepository hudMetadataRepository, GetLongUseCase getPlaybackCurrentTimeUseCase,
            SessionStateRepository sessionStateRepository, PlayerErrorHandler observePlayerErrorUseCase,
            PlayerEventUseCase observeSessionStatusUseCase) {
        // The engine is composed from the system clock and a near-live-edge check on the session
        // controller. It also takes the session origin from the current item and the linear
        // date-time from HUD metadata, playhead and the core buffer window. The error handler
        // binding is unscoped, so the engine receives its own ObservePlayerErrorUseCaseImpl,
        // separate from the presenter's.
        return new com.dortano.player.engine.LegacyPlayerEngineImpl(new com.dortano.core.time.SystemClockSource(),
                dispatcherProvider,
                new com.dortano.player.legacy.usecase.IsNearLiveEdgeUseCaseImpl(dispatcherProvider, sessionControllerRepository),
                new com.dortano.player.legacy.usecase.GetSessionOriginUseCaseImpl(observeCurrentCoreSessionItemUseCase),
                new com.dortano.player.legacy.usecase.linear.ObserveLinearPlaybackDateTimeUseCaseImpl(hudMetadataRepository,
                        getPlaybackCurrentTimeUseCase,
                        new com.dortano.player.usecase.ObserveCoreBufferWindowUseCaseImpl(sessionStateRepository)),
                observePlayerErrorUseCase, observeSessionStatusUseCase, getPlaybackCurrentTimeUseCase);
    }

    /** Starts a session item on the player SDK, with its options, metadata and start position. */
    @Provides
    static ResumePlaybackUseCase provideStartSessionUseCase(
            com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository,
            com.dortano.player.legacy.repository.CoreSessionItemRepository coreSessionItemRepository,
            com.dortano.player.repository.HudMetadataRepository hudMetadataRepository,
            playback.session3.SessionItemAbMapper coreSessionItemToSessionMetadataMapper,
            playback.session3.SessionItemRefresher coreSessionItemToDownloadSessionItemMapper,
            com.dortano.analytics.usertracking.AnalyticsTracker userTracking,
            com.dortano.player.legacy.GetLocationForPlayback getLocationForPlayback,
            com.dortano.feature.abtesting.usecase.GetAbTestingProfileId getBelnoVanAbProfileIdUseCase,
            com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCase
                    addBookmarkToCoreSessionItemStartPositionUseCase,
            Configs configs, com.dortano.player.legacy.factory.PlaybackSessionStarter sessionOptionsForCoreSessionFactory,
            com.dortano.player.repository.MuteStore mutedStatusRepository,
            com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
                    getCurrentPersonaSelectedTalviTiaUseCase,
            com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase getLocalisationUseCase,
            PictureInPictureStateUseCase observeIsDeviceInPictureInPictureModeUseCase) {
        // Starting a session combines the parts bound here: the options factory, the metadata
        // mapper and the download refresher from Stores, the bookmark start-position adder,
        // location, the A/B profile id, mute state, localisation and picture-in-picture state.
        // Everything is passed positionally in the implementation's constructor order.
        return new com.dortano.player.legacy.usecase.StartSessionUseCaseImpl(sessionControllerRepository,
                coreSessionItemRepository, hudMetadataRepository, coreSessionItemToSessionMetadataMapper,
                coreSessionItemToDownloadSessionItemMapper, userTracking, getLocationForPlayback,
                getBelnoVanAbProfileIdUseCase, addBookmarkToCoreSessionItemStartPositionUseCase, configs,
                sessionOptionsForCoreSessionFactory, mutedStatusRepository, getCurrentPersonaSelectedTalviTiaUseCase,
                getLocalisationUseCase, observeIsDeviceInPictureInPictureModeUseCase);
    }

    /**
     * The refresher is built on the session loader.
     */
    @Provides
    static playback.session3.SessionItemRefresher provideCoreSessionItemToDownloadSessionItemMapper(
            app.player.session.SessionLoader coreSdkProvider) {
        // A new mapper is made per injection around the session loader.
        return new com.dortano.player.legacy.mapper.CoreSessionItemToDownloadSessionItemMapperImpl(coreSdkProvider);
    }

    /**
     * The scale the presenter reads comes from the scale-status observer below, which reads the
     * singleton VideoSizeModeStore.
     */
    @Provides
    static GetVideoPlayerScaleUseCase provideGetVideoPlayerScaleUseCase(
            ObserveVideoScaleStatusUseCase observeVideoScaleStatusUseCase) {
        // A thin wrapper: the result follows whatever the observer emits.
        return new GetVideoPlayerScaleUseCaseImpl(observeVideoScaleStatusUseCase);
    }

    /**
     * Playability of a session item is decided here only through the download content-rating
     * check.
     */
    @Provides
    static IsCoreSessionItemPlayableUseCase provideIsCoreSessionItemPlayableUseCase(
            IsDownloadPlayableForContentRatingUseCase isDownloadPlayableForContentRatingUseCase) {
        // Built fresh per injection around that content-rating check.
        return new IsCoreSessionItemPlayableUseCaseImpl(isDownloadPlayableForContentRatingUseCase);
    }

    /** The playhead of the current session. */
    @Provides
    static GetLongUseCase provideGetPlaybackCurrentTimeUseCase(SessionStateRepository sessionStateRepository) {
        // Both the playhead and the duration come from SessionStateRepository, so they describe
        // the same current session.
        return new SessionLongFlowUseCaseImpl(sessionStateRepository);
    }

    /** The duration of the current session. */
    @Provides
    static LongUseCase provideGetPlaybackDurationUseCase(SessionStateRepository sessionStateRepository) {
        // Separate from the playhead use case, so consumers that need both, such as the analytics
        // events, take two bindings.
        return new SessionDurationUseCaseImpl(sessionStateRepository);
    }

    /**
     * Pause, resume and end are thin wrappers over the legacy session controller repository, so
     * they act on whatever session that repository holds.
     */
    @Provides
    static ResetPlayerUseCase providePausePlaybackUseCase(
            com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
        // Pausing goes through PauseSessionUseCaseImpl on the session controller repository.
        return new PauseSessionUseCaseImpl(sessionControllerRepository);
    }

    /**
     * Resuming goes through the same session controller repository type as pausing and ending.
     */
    @Provides
    static ResumeUseCase provideResumePlaybackUseCase(
            com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
        // Resuming goes through ResumeSessionUseCaseImpl on the session controller repository.
        return new ResumeSessionUseCaseImpl(sessionControllerRepository);
    }

    /**
     * Ending the session also goes through the session controller repository.
     */
    @Provides
    static EndSessionUseCase provideEndSessionUseCase(
            com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
        // Ending goes through ClearSessionUseCaseImpl on the session controller repository.
        return new ClearSessionUseCaseImpl(sessionControllerRepository);
    }

    /**
     * The HUD type read combines the singleton HudStore with picture-in-picture state, so the
     * result can depend on picture-in-picture mode as well as the stored type.
     */
    @Provides
    static GetHudTypeUseCase provideGetHudTypeUseCase(HudStore hudStore,
            PictureInPictureStateUseCase observeIsDeviceInPictureInPictureModeUseCase) {
        // Picture-in-picture state is passed in beside the store so the read can take it into
        // account.
        return new GetHudTypeUseCaseImpl(hudStore, observeIsDeviceInPictureInPictureModeUseCase);
    }

    /**
     * The setter writes the same singleton HudStore the getter reads, so a type set by the
     * presenter is seen by the HUDs.
     */
    @Provides
    static SetHudTypeUseCase provideSetHudTypeUseCase(HudStore hudStore) {
        // Built fresh per injection, but every instance writes to the one app-wide store.
        return new SetHudTypeUseCaseImpl(hudStore);
    }

    /** The session items the player screen's view model offers (the start-session channel). */
    @Provides
    static SessionItemFlowProvider provideSessionItemFlowProvider(SessionItemRepository sessionItemRepository) {
        // The channel is built on SessionItemRepository, so the view model and the presenter meet
        // on that repository's items.
        return new PlayerStartSessionChannelUseCaseImpl(sessionItemRepository);
    }

    /**
     * Reads the singleton VideoSizeModeStore, the same one the gesture handler writes.
     */
    @Provides
    static ObserveVideoScaleStatusUseCase provideObserveVideoScaleStatusUseCase(VideoSizeModeStore videoSizeModeStore) {
        // Built fresh per injection around the singleton video size store.
        return new ObserveVideoScaleStatusUseCaseImpl(videoSizeModeStore);
    }

    /**
     * A download's playability is checked against the current persona and the download repository.
     */
    @Provides
    static IsDownloadPlayableForContentRatingUseCase provideIsDownloadPlayableForContentRatingUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, DownloadRepository downloadRepository) {
        // The persona's selected TalviTia value is derived here by wrapping the current-persona
        // use case, rather than being injected.
        return new IsDownloadPlayableForContentRatingUseCaseImpl(
                new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase), downloadRepository);
    }

    /**
     * Prefetch commands go onto the singleton PrefetchActionBus, so every sender shares one bus
     * with its consumer.
     */
    @Provides
    static PrefetchChannelUseCase provideSendPrefetchActionUseCase(PrefetchActionBus prefetchActionBus) {
        // Built fresh per injection, but every instance sends onto the one app-wide bus.
        return new PrefetchChannelUseCaseImpl(prefetchActionBus);
    }

    /** The player's navigation requests (details page, paywall, info page) on the app's navigation events. */
    @Provides
    static AdMapper provideDispatchNavigationFromPlayerUseCase(NavigationEvents navigationEvents) {
        // Navigation requests are handed to the app's NavigationEvents, where the screen's
        // navigation handling reads them.
        return new NavigateFromPlayerUseCaseImpl(navigationEvents);
    }

    @Provides
    static GetProviderVariantIdUseCase provideGetProviderVariantIdUseCase(CoreSessionItemSource currentItem) {
        // The variant id, the bookmarking check and the local-only bookmark check below all read
        // the playing item from CoreSessionItemSource.
        return new GetProviderVariantIdUseCaseImpl(currentItem);
    }

    @Provides
    static IsAssetWithBookmarkingUseCase provideIsAssetWithBookmarkingUseCase(CoreSessionItemSource currentItem) {
        // Each call reflects the item current at that moment.
        return new IsAssetWithBookmarkingUseCaseImpl(currentItem);
    }

    @Provides
    static ShouldSaveBookmarkLocallyOnlyUseCase provideShouldSaveBookmarkLocallyOnlyUseCase(
            CoreSessionItemSource currentItem) {
        // Built fresh per injection around the current-item source.
        return new ShouldSaveBookmarkLocallyOnlyUseCaseImpl(currentItem);
    }

    /**
     * The fallback item is read from, and cleared on, NbaRepository.
     */
    @Provides
    static GetAndClearTalviTiaFallbackItemForNbaUseCase provideGetAndClearTalviTiaFallbackItemForNbaUseCase(
            NbaRepository nbaRepository) {
        // Built fresh per injection around NbaRepository.
        return new GetAndClearTalviTiaFallbackItemForNbaUseCaseImpl(nbaRepository);
    }

    /**
     * Clearing the controller goes through PlayerControllerRepository.
     */
    @Provides
    static ClearPlayerControllerUseCase provideClearPlayerControllerUseCase(
            PlayerControllerRepository playerControllerRepository) {
        // Built fresh per injection around PlayerControllerRepository.
        return new ClearPlayerControllerUseCaseImpl(playerControllerRepository);
    }

    /** The player's stores, one for the app, which the player view and its HUDs share. */
    @Module
    public static final class Stores {
        /**
         * Location for playback depends on the feature support info, the network status and the
         * location flow.
         */
        @Provides
        static com.dortano.player.legacy.GetLocationForPlayback provideGetLocationForPlayback(FeatureSupport permissionsInfo,
                NetworkStatusFlowUseCase getNetworkConnectionUseCase, com.dortano.core.location.LocationFlowProvider getLocation) {
            // The three inputs are passed in the order the implementation takes them.
            return new com.dortano.player.legacy.GetLocationForPlaybackImpl(permissionsInfo, getNetworkConnectionUseCase, getLocation);
        }

        /**
         * The bookmark adder reads through the GetBookmarkUseCase bound below in Stores.
         */
        @Provides
        static com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCase
                provideAddBookmarkToCoreSessionItemStartPositionUseCase(DispatcherProvider dispatcherProvider,
                com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase getBookmarkUseCase) {
            // The dispatcher provider lets the adder choose where its bookmark lookup runs.
            return new com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCaseImpl(
                    dispatcherProvider, getBookmarkUseCase);
        }

        /**
         * The session metadata mapper delegates user metadata to the OVP location mapper bound
         * next, and adds the public profile and the current persona.
         */
        @Provides
        static playback.session3.SessionItemAbMapper provideCoreSessionItemToSessionMetadataMapper(
                playback.session3.OvpLocationSessionMapper coreOvpSessionItemToUserMetadataMapper,
                com.dortano.feature.account.usecase.GetPublicProfileUseCase2 getPublicProfileUseCase,
                com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
            // A new mapper is made per injection, as the binding is unscoped.
            return new com.dortano.player.legacy.mapper.CoreSessionItemToSessionMetadataMapperImpl(
                    coreOvpSessionItemToUserMetadataMapper, getPublicProfileUseCase, getCurrentPersonaUseCase);
        }

        /**
         * User metadata gathers advertising id and type, limited ad tracking, account and content
         * segments, binge count, persona and data-protection consent.
         */
        @Provides
        static playback.session3.OvpLocationSessionMapper provideCoreOvpSessionItemToUserMetadataMapper(
                com.dortano.feature.advertising.usecase.GetAdvertisingIdUseCase getAdvertisingIdUseCase,
                com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase getAdvertisingIdTypeUseCase,
                com.dortano.feature.advertising.usecase.GetLimitedAdTrackingEnabledUseCase isLimitedAdTrackingEnabledUseCase,
                com.dortano.feature.account.usecase.GetAccountSegmentsUseCase getAccountSegmentsUseCase,
                com.dortano.feature.account.usecase.GetContentSegmentsUseCase getContentSegmentsUseCase,
                com.dortano.player.legacy.usecase.binge.BingeQueueIndexUseCase getBingeCountUseCase,
                com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                com.dortano.lib.onetrust.usecase.GetDataProtectionConsentUseCase getDataProtectionConsentUseCase) {
            // The binge count comes from the BingeQueueIndexUseCase bound below, over
            // SelectionState.
            return new com.dortano.player.legacy.mapper.CoreOvpSessionItemToUserMetadataMapperImpl(getAdvertisingIdUseCase,
                    getAdvertisingIdTypeUseCase, isLimitedAdTrackingEnabledUseCase, getAccountSegmentsUseCase,
                    getContentSegmentsUseCase, getBingeCountUseCase, getCurrentPersonaUseCase, getDataProtectionConsentUseCase);
        }

        /**
         * Bookmark reads depend on the repository, the current persona and the failover check.
         */
        @Provides
        static com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase provideGetBookmarkUseCase(
                com.dortano.feature.bookmarks.repository.BookmarkRepository bookmarkRepository,
                com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase isFailoverUseCase) {
            // Built fresh per injection around the bookmark repository.
            return new com.dortano.feature.bookmarks.usecase.GetBookmarkUseCaseImpl(bookmarkRepository, getCurrentPersonaUseCase,
                    isFailoverUseCase);
        }

        /**
         * The binge queue index is read from SelectionState.
         */
        @Provides
        static com.dortano.player.legacy.usecase.binge.BingeQueueIndexUseCase provideBingeQueueIndexUseCase(
                com.dortano.player.repository.SelectionState bingeRepository) {
            // Built fresh per injection around SelectionState.
            return new com.dortano.player.legacy.usecase.binge.BingeQueueIndexUseCaseImpl(bingeRepository);
        }

        /**
         * The private constructor keeps Stores from being instantiated; its providers are all
         * static.
         */
        private Stores() {
        }
        /** The player's HUD type, which the player view sets and its HUDs read. */
        @Provides
        @Singleton
        static com.dortano.player.repository.HudStore provideHudStore() {
            // @Singleton makes this the one HudStore that the HUD type getter and setter share.
            return new com.dortano.player.repository.HudStoreImpl();
        }

        /** How the video is scaled: the HUD's pinch sets it, the player view reads it. */
        @Provides
        @Singleton
        static com.dortano.player.repository.VideoSizeModeStore provideVideoSizeModeStore() {
            // One instance for the app, so the gesture handler's writes reach the scale observer.
            return new com.dortano.player.repository.VideoSizeModeStoreImpl();
        }

        /** The prefetch commands that the player sends and the prefetch hub takes. */
        @Provides
        @Singleton
        static com.dortano.player.legacy.repository.prefetch.PrefetchActionBus providePrefetchActionBus() {
            // One bus for the app, so prefetch senders and the prefetch hub meet on the same
            // instance.
            return new com.dortano.player.legacy.repository.prefetch.PrefetchActionBusImpl();
        }

        /** The window's size classes, which the player view reports and the player's pieces read. */
        @Provides
        @Singleton
        static com.dortano.player.ui.WindowSizeTracker provideWindowSizeTracker(Configs configs) {
            // The tracker is the single object behind both the window size store and the checker
            // bound below.
            return new com.dortano.player.ui.WindowSizeTracker(configs);
        }

        /**
         * Unscoped, yet it returns the singleton tracker, so no second tracker is ever made.
         */
        @Provides
        static com.dortano.player.ui.WindowSizeStore provideWindowSizeStore(com.dortano.player.ui.WindowSizeTracker tracker) {
            // The player view reports sizes through this store view of the tracker.
            return tracker;
        }

        /**
         * Reads through the checker see what the store view wrote, because both are the same
         * tracker.
         */
        @Provides
        static com.dortano.player.ui.WindowSizeChecker provideWindowSizeChecker(com.dortano.player.ui.WindowSizeTracker tracker) {
            // The same tracker instance is returned under the checker type.
            return tracker;
        }

        /** The player commands (start, stop, save the bookmark) that the HUDs send and the player view takes. */
        @Provides
        @Singleton
        static com.dortano.player.engine.PlayerCommandBuffer providePlayerCommandBuffer() {
            // One buffer for the app, wrapping a new PlayerCommandManager, so all senders and
            // readers share it.
            return new com.dortano.player.engine.PlayerCommandBuffer(new com.dortano.player.engine.PlayerCommandManager());
        }

        /**
         * The presenter's command receiver is this same buffer.
         */
        @Provides
        static com.dortano.player.engine.CommandSource provideCommandSource(com.dortano.player.engine.PlayerCommandBuffer buffer) {
            // Returning the buffer itself, not a copy, is what links senders to the receiver.
            return buffer;
        }

        /** The playing item's HUD metadata, which the session start sets and the HUDs read. */
        @Provides
        @Singleton
        static com.dortano.player.repository.HudMetadataRepository provideHudMetadataRepository() {
            // One HUD metadata repository for the app: the session start writes it and the linear
            // date-time reads it.
            return new com.dortano.player.repository.HudMetadataRepositoryImpl();
        }

        /** The player's gesture events (taps, double taps, swipes), which the HUDs share. */
        @Provides
        @Singleton
        static com.dortano.player.ui.gestures.core.GestureEventBus provideGestureEventBus(DispatcherProvider dispatcherProvider,
                PlayerEventUseCase observeSessionStatusUseCase, cast.ObserveCastStateUseCase observeCastStateUseCase) {
            // The bus also takes session status and cast state, so gestures can be handled in
            // light of the session and casting.
            return new com.dortano.player.ui.gestures.core.GestureEventBusImpl(dispatcherProvider, observeSessionStatusUseCase,
                    observeCastStateUseCase);
        }

        /** The key sequence that opens the player's stats overlay. */
        @Provides
        @Singleton
        static com.dortano.ui.konamihandler.KonamiHandler provideKonamiHandler(java.time.Clock clock) {
            // The detector takes the injected Clock, so its timing follows whichever clock the
            // graph binds.
            return new com.dortano.ui.konamihandler.KonamiCodeDetector(clock);
        }

        /** The permission launchers the activities register, which the player view's permission requests use. */
        @Provides
        @Singleton
        static permission.PermissionLifecycleObserver providePermissionLifecycleObserver() {
            // One observer for the app, holding the launchers that the permission requester uses.
            return new permission.PermissionLifecycleObserver();
        }

        /**
         * Unscoped, but it hands out the singleton buffer, so dispatched commands reach the
         * CommandSource reader.
         */
        @Provides
        static com.dortano.player.engine.CommandDispatcher provideCommandDispatcher(com.dortano.player.engine.PlayerCommandBuffer buffer) {
            // The same buffer instance is returned under the dispatcher type.
            return buffer;
        }
    }
}
