/*
 * Supplies the legacy channels tab's dependencies at two lifetimes: fragment-level view helpers
 * and navigators, and view-model-level use cases. Most providers wrap injected repositories and
 * stores in newly built Impl objects, so those objects share state only through the stores they
 * wrap. Examples are the HUD store, the session state repository, the mute store, and the
 * continuous-play and bookmark stores that Stores keeps as singletons. The view model can be
 * created only when ViewModels' map entry and KeyModule's key are both installed under the same
 * class key. Providers with no scope annotation build a new object on every injection.
 */
package com.dortano.feature.channels.ui.legacy;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.features.FeatureFlags;
import app.ui.BottomOffsetDecoration;
import app.ui.MainNavigationEventSource;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.analytics.bramevan.ui.view.ImpressionViewportProvider;
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.channels.ui.ChannelsNavEvent;
import com.dortano.player.ui.main.view.PlayerViewContract;
import com.dortano.player.ui.main.view.PlayerViewManager;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.ChannelNavigator;
import com.galratec.navigation.ui.navigator.ChannelNavigator2;
import com.dortano.feature.channels.ui.ChannelsEvent;
import com.galratec.navigation.ui.navigator.ChannelsPaywallNavigator;
import com.galratec.navigation.ui.navigator.common.MainNavigationDestinationNavigator;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import permission.PermissionLifecycleObserver;
import permission.PermissionRequester;

/**
 * The legacy channels tab (LegacyChannelsFragment, the channels tab while ChannelsCompose is off):
 * the fragment's player view, impression tracking, permission requests and navigators, made in the
 * fragments' component for the injected fragment ({@link Fragments}), and its view model, made in
 * the view models' component ({@link ViewModels}; the key set tells the factory to ask the
 * component for it).
 */
public final class LegacyChannelsModule {
    /**
     * Never instantiated: the class only groups the nested modules, and Dagger needs no module
     * instance when all of a module's methods are static or abstract.
     */
    private LegacyChannelsModule() {
    }

    @Module
    public static final class Fragments {
        private Fragments() {
        }

        /** The player view the tab shows over its guide, made in the fragment's context on first use. */
        @Provides
        static PlayerViewContract providePlayerViewContract(Fragment fragment) {
            // requireContext throws IllegalStateException while the fragment is detached, so the
            // manager may ask for the context only between the fragment's attach and detach.
            return new PlayerViewManager(fragment::requireContext);
        }

        @Provides
        static ViewImpressionTracker.Factory provideViewImpressionTrackerFactory(ImpressionSubmitter impressionSubmitter,
                DispatcherProvider dispatcherProvider, FeatureFlags featureFlags) {
            // Each call builds a new tracker. The submitter, dispatchers and flags come from the
            // graph, while the lifecycle owner, the view bounding the valid area and its
            // transformers come from the caller.
            return (lifecycleOwner, validAreaView, validAreaTransformers) -> new ViewImpressionTracker(impressionSubmitter,
                    dispatcherProvider, featureFlags, lifecycleOwner, validAreaView, validAreaTransformers);
        }

        /** The visible area for impressions ends above the bottom navigation bar. */
        @Provides
        static ImpressionViewportProvider provideImpressionViewportProvider(Activity activity) {
            return new BottomOffsetDecoration(activity);
        }

        @Provides
        static PermissionRequester providePermissionRequester(PermissionLifecycleObserver permissionLifecycleObserver) {
            return new PermissionRequester(permissionLifecycleObserver);
        }

        @Provides
        static OpenPaywallScreen provideOpenPaywallScreen(Fragment fragment, DispatcherProvider dispatcherProvider,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, FeatureFlags featureFlags,
                Configs configs, WebPurchaseConfig billingPartnerDataProvider) {
            // Unscoped, so the three navigators below each get their own OpenPaywallScreen. The
            // recommendations use case is built inline from the billing-partner check and the
            // flags, and configs::get reads a config value each time the screen asks, not once at
            // provision.
            return new OpenPaywallScreen(dispatcherProvider, fragment,
                    new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                    configs::get, billingPartnerDataProvider);
        }

        @Provides
        static ChannelsLegacyContract provideChannelsLegacyContract(OpenPaywallScreen openPaywallScreen) {
            // The ChannelsLegacyContract binding is the paywall navigator itself, so whatever the
            // tab calls through the contract opens the paywall through this OpenPaywallScreen.
            return new ChannelsPaywallNavigator(openPaywallScreen);
        }

        /** An upsell opens the paywall; home sends the main navigation to its home tab. */
        @Provides
        static NavigationHandler<ChannelsNavEvent> provideChannelNavigator(OpenPaywallScreen openPaywallScreen,
                MainNavigationEventSource mainNavigationDestinationEvents) {
            // Each navigator gets a new MainNavigationDestinationNavigator, but all of them
            // publish to the injected MainNavigationEventSource.
            return new ChannelNavigator(openPaywallScreen,
                    new MainNavigationDestinationNavigator(mainNavigationDestinationEvents));
        }

        /** The compose channels screen's (ChannelsFragment) navigator: the same paywall and home. */
        @Provides
        static NavigationHandler<ChannelsEvent> provideChannelNavigator2(OpenPaywallScreen openPaywallScreen,
                MainNavigationEventSource mainNavigationDestinationEvents) {
            // Dagger keys bindings by their full generic type, so NavigationHandler<ChannelsEvent>
            // and NavigationHandler<ChannelsNavEvent> coexist without a qualifier.
            return new ChannelNavigator2(openPaywallScreen,
                    new MainNavigationDestinationNavigator(mainNavigationDestinationEvents));
        }
    }

    /**
     * The view model and what it is given: the channels and their schedule (from the channel guide's
     * repository, for the user's segments), the selection's asset rights and saved progress, the
     * player's HUD, session and VOD-channel state, the mute toggle and the ad overlay's views.
     */
    @Module
    public abstract static class ViewModels {
        private ViewModels() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(LegacyChannelsViewModel.class)
        @HiltViewModelMap
        abstract ViewModel bindLegacyChannelsViewModel(LegacyChannelsViewModel viewModel);

        @Provides
        static com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase provideObserveChannelsOutputUseCase(
                com.dortano.feature.channels.repository.ChannelsRepository channelsRepository,
                com.dortano.feature.account.usecase.ObserveUserDetailsUseCase observeUserDetailsUseCase,
                com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase getDefaultChannelsInputUseCase) {
            // A new FilterSectionNavigation is built for every use case instance. The channel
            // output combines the channels repository, the observed user details and the default
            // channels input.
            return new com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCaseImpl(channelsRepository,
                    observeUserDetailsUseCase, new com.dortano.feature.channels.repository.FilterSectionNavigation(),
                    getDefaultChannelsInputUseCase);
        }

        @Provides
        static com.dortano.feature.channels.ChannelScheduleTrimmer provideChannelScheduleTrimmer(java.time.Clock clock) {
            // The trimmer's item finder reads "now" from the injected Clock, so a fixed Clock
            // makes trimming a schedule repeatable.
            return new com.dortano.feature.channels.ChannelScheduleTrimmerImpl(
                    new com.dortano.feature.channels.ChannelScheduleItemFinderImpl(clock));
        }

        @Provides
        static com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase provideHasChannelAssetRightsUseCase(
                com.dortano.feature.account.usecase.ObserveUserDetailsUseCase observeUserDetailsUseCase) {
            // The rights answer comes from ContentSegmentsCheckUseCaseImpl over
            // CheckContentSegmentsImpl, which reads the observed user details.
            return new com.dortano.feature.channels.usecase.ContentSegmentsCheckUseCaseImpl(
                    new com.dortano.feature.account.usecase.CheckContentSegmentsImpl(observeUserDetailsUseCase));
        }

        @Provides
        static com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase provideObserveHudVisibilityUseCase(
                com.dortano.player.repository.HudStore hudStore) {
            // The visibility, fullscreen and HUD-type use cases all wrap the injected HudStore, so
            // they see each other's changes only through that store.
            return new com.dortano.player.usecase.hud.ObserveHudVisibilityUseCaseImpl(hudStore);
        }

        @Provides
        static com.dortano.player.usecase.hud.SetFullscreenUseCase provideSetFullscreenUseCase(
                com.dortano.player.repository.HudStore hudStore) {
            return new com.dortano.player.usecase.hud.SetFullscreenUseCaseImpl(hudStore);
        }

        @Provides
        static com.dortano.player.usecase.hud.SetHudMetadataUseCase provideSetHudMetadataUseCase(
                com.dortano.player.repository.HudMetadataRepository hudMetadataRepository) {
            // HUD metadata goes to HudMetadataRepository, not to HudStore, so the HUD-store
            // readers above do not see it.
            return new com.dortano.player.usecase.hud.SetHudMetadataUseCaseImpl(hudMetadataRepository);
        }

        @Provides
        static com.dortano.player.usecase.hud.SetHudTypeUseCase provideSetHudTypeUseCase(
                com.dortano.player.repository.HudStore hudStore) {
            return new com.dortano.player.usecase.hud.SetHudTypeUseCaseImpl(hudStore);
        }

        @Provides
        static com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase provideObserveVodChannelsEnabledUseCase(
                com.dortano.player.repository.ContinuousPlayStore continuousPlayStore) {
            // Both VOD-channel observers read the singleton ContinuousPlayStore from Stores, the
            // same instance the player writes to.
            return new com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCaseImpl(continuousPlayStore);
        }

        @Provides
        static com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase provideObserveVodChannelsSupportedUseCase(
                com.dortano.player.repository.ContinuousPlayStore continuousPlayStore) {
            return new com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCaseImpl(continuousPlayStore);
        }

        @Provides
        static com.dortano.player.usecase.GetCoreConfigUseCase provideGetCoreConfigUseCase(
                com.dortano.player.legacy.repository.SessionStateRepository sessionStateRepository) {
            // GetCoreConfigUseCase is answered by PlayerSessionStateUseCaseImpl over the session
            // state repository.
            return new com.dortano.player.legacy.usecase.PlayerSessionStateUseCaseImpl(sessionStateRepository);
        }

        @Provides
        static com.dortano.player.usecase.GetLongUseCase provideGetPlaybackCurrentTimeUseCase(
                com.dortano.player.legacy.repository.SessionStateRepository sessionStateRepository) {
            // The same SessionLongFlowUseCaseImpl type is built again inside the control-click
            // analytics below, over the same repository type.
            return new com.dortano.player.legacy.usecase.SessionLongFlowUseCaseImpl(sessionStateRepository);
        }

        @Provides
        static com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase provideSelectChannelEventFlowUseCase(
                com.dortano.feature.channels.repository.SelectChannelEventRepository selectChannelEventRepository) {
            // Reads SelectChannelEventRepository, which SelectChannelEventModule holds as a
            // process singleton, so this flow carries what SelectChannelEventUseCase publishes.
            return new com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCaseImpl(selectChannelEventRepository);
        }

        @Provides
        static com.dortano.feature.channels.usecase.ObserveChannelServiceKeyUseCase provideObserveChannelServiceKeyUseCase(
                com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase selectChannelEventFlowUseCase) {
            // Chained on the selection flow above: each selection event is mapped to its service
            // key, and a null event gives null.
            return new com.dortano.feature.channels.usecase.ObserveChannelServiceKeyUseCaseImpl(selectChannelEventFlowUseCase);
        }

        @Provides
        static app.playback.actions.TitleSource provideTitleSource() {
            return new app.playback.actions.NoCastSessionAssetId();
        }

        @Provides
        static favourites.FavouritesUseCase provideFavouritesUseCase() {
            return new favourites.FavouritesUseCaseImpl();
        }

        @Provides
        static timing.ElapsedClock provideElapsedClock() {
            // Elapsed time and countdowns both come from system-backed implementations; each
            // injection gets its own object.
            return new timing.SystemElapsedClock();
        }

        @Provides
        static timing.CountdownTimer provideCountdownTimer() {
            return new timing.SystemCountdownTimer();
        }

        @Provides
        static bookmarks.usecase.ClearBookmarksUseCase provideClearBookmarksUseCase(app.bookmark.BookmarkStore store) {
            // All four bookmark use cases wrap the singleton BookmarkStore from Stores. Progress
            // written by SaveProgress is what GetChannelBookmark and GetScheduleItemProgress read
            // back, and ClearBookmarks empties that same store.
            return new bookmarks.usecase.ClearBookmarksImpl(store);
        }

        @Provides
        static bookmarks.usecase.GetChannelBookmark provideGetChannelBookmark(app.bookmark.BookmarkStore store) {
            return new bookmarks.usecase.GetChannelBookmarkImpl(store);
        }

        @Provides
        static bookmarks.usecase.GetScheduleItemProgress provideGetScheduleItemProgress(app.bookmark.BookmarkStore store) {
            return new bookmarks.usecase.GetScheduleItemProgressImpl(store);
        }

        @Provides
        static bookmarks.usecase.SaveProgress provideSaveProgress(app.bookmark.BookmarkStore store) {
            return new bookmarks.usecase.SaveProgressImpl(store);
        }

        @Provides
        static com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase provideGetLocalizationStepsRequiredUseCase(
                FeatureFlags featureFlags, com.dortano.core.network.usecase.NetworkStatusFlowUseCase getNetworkConnectionUseCase,
                app.appinfo.FeatureSupport permissionsInfo,
                com.dortano.feature.account.usecase.GetContentSegmentsUseCase getContentSegmentsUseCase) {
            // The result combines the flags, network status, feature support and an
            // affiliate-channels check built here from the content segments use case.
            return new com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCaseImpl(featureFlags,
                    getNetworkConnectionUseCase, permissionsInfo,
                    new com.dortano.feature.account.usecase.IsContentAffiliateChannelsUseCaseImpl(getContentSegmentsUseCase));
        }

        @Provides
        static com.dortano.player.analytics.control.ControlClickedEventUseCase provideControlClickedEventUseCase(
                com.dortano.analytics.api.AnalyticsListener analytics,
                player.session.CoreSessionItemSource getCurrentCoreSessionItemUseCase,
                com.dortano.player.legacy.repository.SessionStateRepository sessionStateRepository,
                com.dortano.player.usecase.PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
            // Builds its own session-long and session-duration readers over the injected session
            // repository. The mapper turning the current session item into asset-group variables
            // is given the privacy restrictions check.
            return new com.dortano.player.analytics.control.FullScreenControlClickedEventUseCaseImpl(analytics,
                    getCurrentCoreSessionItemUseCase, new com.dortano.player.legacy.usecase.SessionLongFlowUseCaseImpl(sessionStateRepository),
                    new com.dortano.player.legacy.usecase.SessionDurationUseCaseImpl(sessionStateRepository),
                    new com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapperImpl(shouldApplyCoppaUseCase));
        }

        @Provides
        static app.player.mute.ToggleMutePlaybackUseCase provideToggleMutePlaybackUseCase(
                com.dortano.player.repository.MuteStore muteStore,
                com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
            // IsMuted reads the same MuteStore that MuteUseCaseImpl writes alongside the playback
            // controller, so each toggle reads the state the previous toggle left.
            return new app.player.mute.ToggleMutePlaybackUseCaseImpl(new app.player.mute.IsMutedPlaybackUseCaseImpl(muteStore),
                    new app.player.audio.MuteUseCaseImpl(sessionControllerRepository, muteStore));
        }

        @Provides
        static com.dortano.feature.channels.ui.ChannelPlaceholders provideChannelPlaceholders() {
            return new com.dortano.feature.channels.ui.ChannelPlaceholders();
        }

        /** A channel picked in the guide joins the persona's recent channels (kept in the database). */
        @Provides
        static com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase provideAddRecentChannelUseCase(
                com.dortano.persistence.database.Database database, java.time.Clock clock, Configs configs,
                com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
            // Recent channels go through three layers. RecentChannelRepositoryImpl takes the
            // database's offersDao and the clock, MimeViaRepositoryImpl wraps it with configs::get
            // (read per call), and the use case adds the current persona.
            return new com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCaseImpl(
                    new com.dortano.feature.channels.repository.MimeViaRepositoryImpl(
                            new app.telvorio.RecentChannelRepositoryImpl(database.offersDao(), clock), configs::get),
                    getCurrentPersonaUseCase);
        }

        /** Ends the playing session, reporting it to the view history first. */
        @Provides
        public static com.dortano.player.usecase.SkipUseCase provideEndSessionUseCase(
                com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository,
                com.dortano.player.usecase.GetBooleanUseCase isPlaybackSessionActiveUseCase,
                com.dortano.feature.browse.repository.RefreshPolicyRepository refreshPolicyRepository,
                com.dortano.feature.browse.repository.TileRepository tileRepository,
                com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase resetViewHistoryUseCase, FeatureFlags featureFlags,
                player.session.CoreSessionItemSource getCurrentCoreSessionItemUseCase, DispatcherProvider dispatcherProvider) {
            // The injected CoreSessionItemSource is passed both to the use case and to
            // ShouldSaveBookmarkLocallyOnlyUseCaseImpl, so both judge the same current session
            // item. The view-history handler is built here from the refresh policy, tiles,
            // view-history reset and flags.
            return new com.dortano.player.legacy.usecase.EndSessionUseCaseImpl(sessionControllerRepository,
                    isPlaybackSessionActiveUseCase, new com.dortano.feature.browse.events.ViewHistoryUpdateHandlerImpl(
                            refreshPolicyRepository, tileRepository, resetViewHistoryUseCase, featureFlags),
                    getCurrentCoreSessionItemUseCase, dispatcherProvider,
                    new com.dortano.player.usecase.ShouldSaveBookmarkLocallyOnlyUseCaseImpl(getCurrentCoreSessionItemUseCase));
        }

        @Provides
        static com.dortano.player.usecase.ResetPlayerUseCase providePausePlaybackUseCase(
                com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
            // ResetPlayerUseCase is bound to PauseSessionUseCaseImpl, over the same
            // PlaybackController type that mute and end-session use.
            return new com.dortano.player.legacy.usecase.PauseSessionUseCaseImpl(sessionControllerRepository);
        }

        /** Casting: no Cast session ever connects here (the Cast SDK is not served). */
        @Provides
        static app.playersession.PlaybackParamsMapper providePlaybackParamsMapper() {
            return new app.playersession.NoCastSessionPlayback();
        }

        @Provides
        static com.dortano.analytics.api.LocationListener<com.dortano.feature.channels.analytics.ChannelsAnalyticsDefault>
                provideChannelLocationTracker(com.dortano.analytics.api.IdentifierProvider analyticsInfoProvider,
                com.dortano.analytics.api.LocationTracker analyticsLocationRepository) {
            // The listener's type argument ties it to ChannelsAnalyticsDefault. The tracker
            // combines the analytics identifier provider with the location tracker.
            return new com.dortano.feature.channels.analytics.ChannelLocationTracker(analyticsInfoProvider,
                    analyticsLocationRepository);
        }

        @Provides
        static com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCase provideShouldPlayChannelFlowUseCase(
                com.dortano.feature.channels.repository.ShouldPlayRepository shouldPlayChannelRepository) {
            // Reads the ShouldPlayRepository bound in ShouldPlayChannelModule, the repository type
            // that ShouldPlayChannelUseCase records into.
            return new com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCaseImpl(shouldPlayChannelRepository);
        }

        /** The built player view shows no content ratings, so there is no ratings countdown to reset. */
        @Provides
        static zaldario.ContentRatingAction provideContentRatingAction() {
            return new zaldario.NoRatingsOverlayAction();
        }
    }

    /**
     * The stores the tab's view model shares with the player, one for the app: the VOD channels'
     * continuous play state and the channels' bookmarks (kept in memory).
     */
    @Module
    public static final class Stores {
        private Stores() {
        }

        @Provides
        @javax.inject.Singleton
        static com.dortano.player.repository.ContinuousPlayStore provideContinuousPlayStore() {
            // @Singleton keeps one ContinuousPlayStoreImpl for the component's lifetime, so the
            // player's writes reach the tab's VOD-channel observers.
            return new com.dortano.player.repository.ContinuousPlayStoreImpl();
        }

        @Provides
        @javax.inject.Singleton
        static app.bookmark.BookmarkStore provideBookmarkStore(java.time.Clock clock) {
            // One InMemoryBookmarkStore for the component's lifetime; the injected clock is its
            // only dependency.
            return new app.bookmark.InMemoryBookmarkStore(clock);
        }
    }

    /** The key that marks LegacyChannelsViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LegacyChannelsViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // Hilt reads only this entry's key, which must match ViewModels' @LazyClassKey; the
            // returned value carries no meaning.
            return true;
        }
    }
}
