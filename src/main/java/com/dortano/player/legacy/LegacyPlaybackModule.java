package com.dortano.player.legacy;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.legacy.collectionadapter.usecase.GetRailWithTitleUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetRailLevelUiModelsUseCaseImpl;
import com.dortano.feature.collections.usecase.GetRailLevelUseCase;
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils;
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper;
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper;
import com.dortano.legacy.collectionadapter.adapter.raillevel.GroupAdapter;
import com.dortano.legacy.collectionadapter.adapter.raillevel.GroupLinkAdapter;
import com.dortano.legacy.collectionadapter.adapter.raillevel.RailAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.CollectionShortFormAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.EpisodeTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.GroupLinkTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.LinearAssetTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.LinearSlotTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.ProgrammeTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.RailTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.SeriesTileAdapter;
import com.dortano.legacy.collectionadapter.adapter.tile.SingleLiveEventTileAdapter;
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter;
import com.dortano.legacy.collectionadapter.provider.RailLevelAssetAdapter;
import com.dortano.legacy.collectionadapter.provider.TileAdapter;
import com.dortano.legacy.collectionadapter.provider.TileAdapterImpl;
import com.dortano.player.controllers.MediaSessionController;
import com.dortano.player.legacy.mapper.SessionOptionsMapper;
import com.dortano.player.legacy.repository.PlayerControllerRepository;
import com.dortano.player.legacy.repository.PlayerControllerRepositoryImpl;
import com.dortano.player.legacy.repository.SessionStateRepository;
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCase;
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCaseImpl;
import com.sky.core.player.sdk.sessionController.SessionEventListener;
import ads3.AdInsertionListener;
import app.player.session.SessionLoader;
import com.dortano.player.legacy.repository.SessionControllerRepositoryImpl;
import com.dortano.player.models.PlaybackSource;
import com.dortano.player.provider.ImpressionSourceFactory;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.player.usecase.ShouldApplyCoppaUseCaseImpl;
import com.dortano.player.usecase.ShowInAppNotificationUseCase2;
import com.dortano.player.usecase.ShowInAppNotificationUseCaseImpl2;
import configs.Configs;
import com.dortano.feature.account.usecase.CheckContentSegmentsImpl;
import com.dortano.feature.account.usecase.GetMissingContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.selnelix.domain.common.GetAccessRightsUseCaseImpl;
import java.time.ZoneId;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import inappnotifications.NotificationController;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import app.nba2.BehaviourStateSource;
import com.dortano.player.minimalplaybackdata.MinimalPlaybackProviderFactory;
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSource;
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSourceProvider;
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper;
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelperImpl;
import com.dortano.player.legacy.repository.CoreSessionItemRepository;
import com.dortano.player.legacy.repository.NbaRepository;
import com.dortano.player.legacy.repository.PlaybackSessionRepositoryImpl;
import com.dortano.player.legacy.repository.SessionItemRepository;
import com.dortano.player.legacy.repository.SessionItemRepositoryImpl;
import com.dortano.player.legacy.usecase.CoreSessionItemFlowUseCaseImpl2;
import com.dortano.player.legacy.usecase.CurrentCoreSessionItemUseCaseImpl;
import com.dortano.player.legacy.usecase.StartPlayerSessionUseCaseImpl;
import com.dortano.player.legacy.usecase.nba.CloseNbaUseCaseImpl;
import com.dortano.player.repository.MuteStore;
import com.dortano.player.repository.MuteStoreImpl;
import com.dortano.player.repository.PlayerExitStore;
import com.dortano.player.repository.SelectionState;
import com.dortano.player.repository.SelectionStateImpl;
import com.dortano.player.usecase.PlayerEventUseCase;
import com.dortano.player.usecase.PlayerExitActionsUseCase;
import com.dortano.player.usecase.PlayerExitActionsUseCaseImpl;
import com.dortano.player.usecase.UnmuteUseCase;
import com.dortano.player.usecase.UnmuteUseCaseImpl;
import navigation.NavigationEventChannel;
import navigation.NavigationEvents;
import playback.session.PlaySessionUseCase;
import player.session.CoreSessionItemSink;
import player.session.CoreSessionItemSource;
import playeractions.BingeRefreshAction;
import playeractions.BingeRefreshActionImpl;
import tracking2.TrackingController;

/**
 * The legacy player's controllers: the playback controller the player view model takes (it turns
 * playback items into session items and plays them, or a campaign's playlist) and the session
 * controller the legacy player use cases drive, with what they are built from.
 */
@Module
public final class LegacyPlaybackModule {
    private LegacyPlaybackModule() {
    }

    @Provides
    static PlaybackController providePlaybackController(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            GetRailWithTitleUseCase getRailLevelUiModelsUseCase, SessionItemConverter playbackItemToCoreSessionItem,
            Map<Class<? extends PlaybackSource>, Provider<ImpressionSourceFactory<?>>> playbackSourceProviderFactories,
            ShowInAppNotificationUseCase2 playlistFailedErrorInAppNotificationEmitter,
            PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
        return new PlaybackItemsProviderImpl(scope, dispatcherProvider, getRailLevelUiModelsUseCase,
                playbackItemToCoreSessionItem, playbackSourceProviderFactories,
                playlistFailedErrorInAppNotificationEmitter, new SessionOptionsMapper(), shouldApplyCoppaUseCase);
    }

    /** A rail's title and tiles by its node id (the playback items provider's playlists). */
    @Provides
    static GetRailWithTitleUseCase provideGetRailWithTitleUseCase(GetRailLevelUseCase getRailLevelUseCase,
            RailLevelAdapter railLevelAdapter) {
        return new GetRailLevelUiModelsUseCaseImpl(getRailLevelUseCase, railLevelAdapter);
    }

    /**
     * One for the app: a section turned into its rail model, its items into tiles by their type (the
     * rail-level and tile adapters), over the app's one adapter utils.
     */
    @Provides
    @Singleton
    static RailLevelAdapter provideRailLevelAdapter(AdapterUtils adapterUtils) {
        ImagesMapper imagesMapper = new ImagesMapper();
        GroupLinkTileAdapter groupLinkTileAdapter = new GroupLinkTileAdapter(imagesMapper, adapterUtils);
        RailTileAdapter railTileAdapter = new RailTileAdapter(imagesMapper, adapterUtils, new ChannelLogoMapper());
        TileAdapter tileAdapter = new TileAdapterImpl(new EpisodeTileAdapter(imagesMapper), groupLinkTileAdapter,
                new ProgrammeTileAdapter(imagesMapper), railTileAdapter, new SeriesTileAdapter(imagesMapper),
                new CollectionShortFormAdapter(imagesMapper), new SingleLiveEventTileAdapter(imagesMapper),
                new LinearSlotTileAdapter(imagesMapper), new LinearAssetTileAdapter(imagesMapper), adapterUtils);
        return new RailLevelAdapter(
                new GroupAdapter(new RailLevelAssetAdapter(groupLinkTileAdapter, railTileAdapter), adapterUtils),
                new GroupLinkAdapter(tileAdapter, adapterUtils), new RailAdapter(tileAdapter, adapterUtils));
    }

    /** Playback items to session items, their access right from the user's content segments. */
    @Provides
    static SessionItemConverter provideSessionItemConverter(
            ObserveUserDetailsUseCase observeUserDetailsUseCase, Configs configs, ZoneId zoneId,
            PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
        return new PlaybackItemToCoreSessionItemImpl(
                new GetAccessRightsUseCaseImpl(new GetMissingContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                        new CheckContentSegmentsImpl(observeUserDetailsUseCase)),
                configs, zoneId, shouldApplyCoppaUseCase);
    }

    /**
     * The playback-source providers by the kind of source they load: of those in the build, the
     * minimal source (a type and a provider variant id), made by its assisted factory (written here: Dagger writes
     * no assisted factory for a Kotlin class).
     */
    @Provides
    static Map<Class<? extends PlaybackSource>, Provider<ImpressionSourceFactory<?>>> providePlaybackSourceProviderFactories(
            DispatcherProvider dispatcherProvider) {
        MinimalPlaybackSourceProvider.MinimalPlaybackSourceProviderFactory minimalPlaybackSourceProviderFactory =
                source -> new MinimalPlaybackSourceProvider(source, dispatcherProvider);
        return Collections.singletonMap(MinimalPlaybackSource.class,
                () -> new MinimalPlaybackProviderFactory(minimalPlaybackSourceProviderFactory));
    }

    @Provides
    static ShowInAppNotificationUseCase2 provideShowInAppNotificationUseCase2(
            NotificationController inAppNotificationEvents) {
        return new ShowInAppNotificationUseCaseImpl2(inAppNotificationEvents);
    }

    /** COPPA applies to kid and teen personas and to items with a COPPA privacy restriction. */
    @Provides
    static PrivacyRestrictionsCheck providePrivacyRestrictionsCheck(GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new ShouldApplyCoppaUseCaseImpl(getCurrentPersonaUseCase);
    }

    /**
     * One for the app: it holds the one player controller, made for the player view, and starts its
     * sessions; the session's state repository is its session listener.
     */
    @Provides
    @Singleton
    static PlayerControllerRepository providePlayerControllerRepository(DispatcherProvider dispatcherProvider,
            SessionLoader sessionLoader, SessionStateRepository sessionStateRepository) {
        return new PlayerControllerRepositoryImpl(dispatcherProvider, sessionLoader,
                (SessionEventListener) sessionStateRepository, (AdInsertionListener) sessionStateRepository,
                sessionStateRepository);
    }

    @Provides
    static CreatePlayerControllerUseCase provideCreatePlayerControllerUseCase(
            PlayerControllerRepository playerControllerRepository) {
        return new CreatePlayerControllerUseCaseImpl(playerControllerRepository);
    }

    /** One for the app: it holds the live session that the volume, mute and resume use cases act on. */
    @Provides
    @Singleton
    static com.dortano.player.legacy.repository.PlaybackController provideSessionPlaybackController(
            PlayerControllerRepository playerControllerRepository, MediaSessionController mediaSessionController,
            Configs configs) {
        return new SessionControllerRepositoryImpl(playerControllerRepository, mediaSessionController, configs);
    }

    /** The player view model's exit actions: those sent to the app's one exit store. */
    @Provides
    static PlayerExitActionsUseCase providePlayerExitActionsUseCase(PlayerExitStore playerExitStore) {
        return new PlayerExitActionsUseCaseImpl(playerExitStore);
    }

    /** One for the app: the player's muted state. */
    @Provides
    @Singleton
    static MuteStore provideMuteStore() {
        return new MuteStoreImpl();
    }

    @Provides
    static UnmuteUseCase provideUnmuteUseCase(MuteStore muteStore) {
        return new UnmuteUseCaseImpl(muteStore);
    }

    /** One for the app: the binge count and selection. */
    @Provides
    @Singleton
    static SelectionState provideSelectionState() {
        return new SelectionStateImpl();
    }

    @Provides
    static BingeRefreshAction provideBingeRefreshAction(SelectionState selectionState) {
        return new BingeRefreshActionImpl(selectionState);
    }

    /** One for the app: the channel of session items offered to the player. */
    @Provides
    @Singleton
    static SessionItemRepository provideSessionItemRepository() {
        return new SessionItemRepositoryImpl();
    }

    @Provides
    static PlaySessionUseCase providePlaySessionUseCase(SessionItemRepository sessionItemRepository) {
        return new StartPlayerSessionUseCaseImpl(sessionItemRepository);
    }

    /** One for the app: the current session item. */
    @Provides
    @Singleton
    static CoreSessionItemRepository provideCoreSessionItemRepository() {
        return new PlaybackSessionRepositoryImpl();
    }

    @Provides
    static CoreSessionItemSink provideCoreSessionItemSink(CoreSessionItemRepository coreSessionItemRepository) {
        return new CoreSessionItemFlowUseCaseImpl2(coreSessionItemRepository);
    }

    @Provides
    static CoreSessionItemSource provideCoreSessionItemSource(CoreSessionItemRepository coreSessionItemRepository) {
        return new CurrentCoreSessionItemUseCaseImpl(coreSessionItemRepository);
    }

    @Provides
    static VstMetricsTrackerHelper provideVstMetricsTrackerHelper(TrackingController metricTracker,
            PlayerEventUseCase observeSessionStatusUseCase, CoreSessionItemSource getCurrentCoreSessionItemUseCase) {
        return new VstMetricsTrackerHelperImpl(metricTracker, observeSessionStatusUseCase,
                getCurrentCoreSessionItemUseCase);
    }

    /** One for the app: the player sends the pages to open after it closes, the app's navigation reads them. */
    @Provides
    @Singleton
    static NavigationEvents provideNavigationEvents() {
        return new NavigationEventChannel();
    }

    @Provides
    static BehaviourStateSource provideCloseNbaUseCase(NbaRepository nbaRepository) {
        return new CloseNbaUseCaseImpl(nbaRepository);
    }
}
