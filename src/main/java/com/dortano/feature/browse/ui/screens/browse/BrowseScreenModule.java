/*
 * Groups six nested Dagger modules for the home tab's browse screens: fragment-side navigators,
 * Hilt view models, and the key sets that let Hilt's view model factory recognise those view
 * models. Each view model added through a @HiltViewModelMap entry has a matching
 * @HiltViewModelMap.KeySet entry under the same LazyClassKey: ViewModels is paired with KeyModule,
 * and Page with PageKey. The navigator providers all start from the injected Fragment. No binding
 * is scoped, so every provision builds a new object tree, including the wrappers such as
 * PageFetchUseCaseImpl and RailFlowUseCaseImpl that are created inline over RailRepository.
 */
package com.dortano.feature.browse.ui.screens.browse;

import androidx.fragment.app.Fragment;
import app.playersession.NoCastSessionPlayback;
import app.playersession.PlaybackParamsMapper;
import app.ui.MainNavigationEventSource;
import cast.ObserveCastStateUseCase;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetProviderSeriesUseCaseImpl;
import com.dortano.feature.browse.usecase.GetPageUseCase;
import com.dortano.feature.browse.usecase.GroupLink;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.repository.TileRepository;
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdImpl;
import com.galratec.core.asset.usecase.GetFreshAsset;
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromTileImpl;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCaseImpl;
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator;
import com.galratec.navigation.ui.navigator.common.FixBillingNavigator;
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile;
import com.galratec.navigation.ui.navigator.common.LiveImageScreenOpener;
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen;
import com.galratec.navigation.ui.navigator.common.OpenMyAccount;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenWithPlaybackSource;
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen;
import com.galratec.navigation.ui.navigator.dorvenia.CastTileUseCaseHolder;
import com.selnelix.domain.common.Transformer;
import com.selnelix.player.model.VideoMetaData;
import config.WebPurchaseConfig;
import drawermenuapi.ChromecastDrawerMenuHandler;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.actionsmenu.ActionsMenuFragmentNavigationImpl;
import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.TileFactory;
import com.dortano.feature.browse.ui.TileInteractionHandler;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaHandlerImpl;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository;
import com.dortano.feature.browse.usecase.GetTileUseCase;
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2;
import inappnotifications.NotificationController;
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.IsOnHoldWebRedirectEnabled;
import com.dortano.feature.browse.usecase.RefreshRailUseCase;
import com.dortano.feature.ctasets.CtaSetErrorListener;
import com.dortano.feature.mystuff.usecase.FetchMyStuffUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import configs.Configs;
import javax.inject.Provider;
import navigation.LocationEvent;
import tracking2.TrackingController;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuAction;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuViewModel;
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase;
import com.dortano.feature.browse.usecase.GetSelectedPageIdFlow;
import com.dortano.feature.browse.usecase.ItemSelectionListener;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerAction;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerViewModel;
import com.galratec.navigation.ui.navigation.browse.container.BrowseNavigator;
import com.galratec.navigation.ui.navigation.browse.container.SavedStateBrowseContainer;
import com.galratec.navigation.ui.navigator.BrowseMenuNavigator;
import app.search.actionsmenu.TileActionsMenuSavedState;
import com.dortano.core.network.usecase.NetworkDisconnectedDebounceUseCase;
import com.dortano.feature.actionsmenu.TileActionsMenuAction;
import com.dortano.feature.actionsmenu.TileActionsMenuViewModel;
import com.dortano.feature.bookmarks.repository.BookmarkRepository;
import com.dortano.feature.browse.repository.PageRepository;
import com.dortano.feature.browse.usecase.GetCachedChannelPageAndRailRenderHintImpl;
import com.dortano.feature.browse.usecase.GetCachedTileWithPageAndRailRenderHintImpl;
import com.dortano.feature.browse.usecase.GetTileEnrichedUseCaseImpl;
import com.dortano.feature.browse.usecase.RemoveAssetFromContinueWatchingUseCaseImpl;
import com.dortano.feature.browse.usecase.RemoveTileFromRailUseCaseImpl;
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricherImpl;
import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;
import com.galratec.feature.viewhistory.usecase.ObserveViewHistoryUseCaseImpl;
import com.galratec.feature.viewhistory.usecase.RefreshViewHistoryUseCase;
import com.galratec.navigation.ui.navigator.TileActionsMenuNavigator;
import kotlinx.coroutines.CoroutineScope;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The home tab's browse screens: the browse container (the tab's own nav host, which opens on the
 * browse section) and the browse menu dialog. Their navigators are made in the fragments'
 * component for the injected fragment; their view models in the view models' component (the
 * container's destination read from the saved state), which the key set names.
 */
@Module
public final class BrowseScreenModule {
    /**
     * The outer class declares no providers; the nested modules carry every binding.
     */
    private BrowseScreenModule() {
    }

    /** What the browse fragments are injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        /**
         * Every provider here needs the Fragment binding, so this module only resolves in a
         * component that supplies the injected fragment.
         */
        private Navigator() {
        }

        @Provides
        static NavigationHandler<BrowseContainerAction> provideBrowseContainerNavigator(Fragment fragment,
                AnalyticsListener analytics) {
            // The imported BrowseNavigator is the browse container's, from the container package.
            // The page navigator further down has the same simple name and is therefore written
            // fully qualified. This one also gets the analytics listener, which the menu navigator
            // does not.
            return new BrowseNavigator(fragment, analytics);
        }

        @Provides
        static NavigationHandler<BrowseMenuAction> provideBrowseMenuNavigator(Fragment fragment) {
            // Needs only the fragment it navigates from; no analytics listener or dispatcher is
            // passed.
            return new BrowseMenuNavigator(fragment);
        }
    }

    /** The browse screens' view models. */
    @Module
    public static final class ViewModels {
        /**
         * Providers go into Hilt's view model map; each has its key in KeyModule.
         */
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseContainerViewModel(SavedStateHandle savedStateHandle,
                MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase) {
            // The SavedStateHandle comes from Hilt's view model component and belongs to this view
            // model, so wrapping it in a new SavedStateBrowseContainer ties the restored
            // destination to this instance. The bottom navigation use case is passed as the object
            // itself, unlike the browse page's view model below, which receives the result of
            // invoke().
            return new BrowseContainerViewModel(new SavedStateBrowseContainer(savedStateHandle),
                    observeMainBottomNavigationEventsUseCase);
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseMenuViewModel(GetPlaylistsUseCase getBrowseMenuUseCase,
                AnalyticsListener analytics, ItemSelectionListener setBrowseMenuState,
                GetSelectedPageIdFlow observeBrowseMenuState) {
            // The four inputs are passed unchanged in this order. Unlike the container's view
            // model, this one receives no saved state.
            return new BrowseMenuViewModel(getBrowseMenuUseCase, analytics, setBrowseMenuState, observeBrowseMenuState);
        }
    }

    /** The keys that mark the browse screens' view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Each key here mirrors one map entry in ViewModels.
         */
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseContainerKey() {
            // Only the key's presence in the key set matters; the value is always true. The class
            // key must match the @LazyClassKey of the map entry in ViewModels, or Hilt's factory
            // will not take that view model from the map.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseMenuKey() {
            // Pairs with provideBrowseMenuViewModel; add or remove the two together.
            return true;
        }
    }

    /**
     * The browse section's page (BrowseFragment), for the fragments' component: the actions menu's
     * results it observes, and its navigator (NavigationHandler of BrowseAction), with the tile
     * details its openers read (from the tile's record in the browse cache) and the cast of a tile
     * (a no-session stand-in: the Cast SDK is not served).
     */
    @Module
    public static final class PageNavigator {
        /**
         * The two navigator providers below draw several inputs from this module's own bindings:
         * RailTileLookup, both basic-details use cases and the cast mapper.
         */
        private PageNavigator() {
        }

        @Provides
        static ActionsMenuNavigation provideActionsMenuNavigation(Fragment fragment) {
            // Bound to the injected fragment; each injection gets a new instance.
            return new ActionsMenuFragmentNavigationImpl(fragment);
        }

        @Provides
        static RailTileLookup provideRailTileLookup(FeatureFlags featureFlags, GetItemUseCase getCachedTileUseCase,
                GetPageUseCase getCachedPageUseCase, RailRepository railRepository) {
            // GroupLink combines the cached tile and page lookups with a PageFetchUseCaseImpl made
            // here over RailRepository. Because the binding is unscoped, each navigator and the
            // basic-details use case get their own lookup. Inside a single navigator, the same
            // lookup is shared by the channels, details and playlist openers.
            return new GroupLink(featureFlags, getCachedTileUseCase, getCachedPageUseCase,
                    new PageFetchUseCaseImpl(railRepository));
        }

        /** A tile's details for the details page: an episode's through its series. */
        @Provides
        static GetPdpAssetBasicDetailsUseCase provideGetPdpAssetBasicDetailsUseCase(TileRepository tileRepository,
                SeriesFreeEpisodesProvider seriesFreeEpisodesProvider, ItemBasicDetailsSource itemBasicDetailsSource,
                ScheduleDatabaseDataSource tileDatabaseDataSource) {
            // GetProviderSeriesUseCaseImpl is created inline over TileRepository, so the series
            // lookup cannot be bound separately. The schedule database source is handed through
            // unchanged.
            return new GetPdpAssetBasicDetailsUseCaseImpl(new GetProviderSeriesUseCaseImpl(tileRepository),
                    seriesFreeEpisodesProvider, itemBasicDetailsSource, tileDatabaseDataSource);
        }

        /** A tile's details in its rail and page, with the campaign to track (the cast of a tile reads them). */
        @Provides
        static GetItemBasicDetailsUseCase2 provideGetItemBasicDetailsUseCase2(GetItemUseCase getCachedTileUseCase,
                RailTileLookup getCampaignToTrack, GetFreshAsset getFreshAsset,
                ItemBasicDetailsSource itemBasicDetailsSource, ScheduleDatabaseDataSource tileDatabaseDataSource) {
            // The asset lookup by provider variant id is built here around GetFreshAsset. The
            // RailTileLookup it receives is a separate instance from the one each navigator gets,
            // since neither binding is scoped.
            return new GetItemBasicDetailsFromTileImpl(getCachedTileUseCase, getCampaignToTrack,
                    new GetAssetByProviderVariantIdImpl(getFreshAsset), itemBasicDetailsSource, tileDatabaseDataSource);
        }

        /** Casting a tile: the Cast SDK is not served, so no session connects (stand-in). */
        @Provides
        static PlaybackParamsMapper provideCastPlaybackAssetUseCase() {
            // Takes no inputs. The player opener in both navigators hands this mapper to
            // CastTileUseCaseHolder, together with the basic-details use case, the metadata
            // converter and the privacy check.
            return new NoCastSessionPlayback();
        }

        /** The browse page's navigator, with the openers its routes use. */
        @Provides
        static NavigationHandler<BrowseAction> provideBrowseNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, MainNavigationEventSource mainNavigationDestinationEvents,
                SelectChannelEventUseCase selectChannelEventUseCase, RailTileLookup getCampaignToTrack,
                GetPdpAssetBasicDetailsUseCase getPdpAssetBasicDetailsUseCase, GetItemUseCase getCachedTileUseCase,
                RailRepository railRepository, FeatureFlags featureFlags, TrackingController metricTracker,
                PlaybackParamsMapper castPlaybackAssetUseCase, GetItemBasicDetailsUseCase2 getItemBasicDetailsFromTile,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                GetTileUseCase2 getCachedPageUseCase,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, Configs configs,
                WebPurchaseConfig billingPartnerDataProvider, FetchServiceUseCase getLiveChannelTile,
                ChromecastDrawerMenuHandler chromecastDrawerMenuHandler) {
            // Written fully qualified because the container's BrowseNavigator is imported under
            // the same name. The constructor is positional: the fragment, then the channels,
            // details, playlist, player and paywall openers, then My Account, the billing fix, the
            // Chromecast drawer handler, the metric tracker, and the live image, rail tile and
            // content experience openers. The player opener nests: OpenPlayerScreenViaTile wraps
            // OpenPlayerScreenWithPlaybackSource, which casts through CastTileUseCaseHolder. It
            // reads the playback origin through GetPlaybackOriginFromTile over a new
            // RailFlowUseCaseImpl. configs::get is bound to the injected Configs, so values are
            // read each time the paywall screen calls it.
            return new com.galratec.navigation.ui.navigator.BrowseNavigator(fragment,
                    new OpenChannelsScreen(mainNavigationDestinationEvents, selectChannelEventUseCase, getCampaignToTrack),
                    new OpenPdpScreenViaTile(new OpenPdpActivity(dispatcherProvider, fragment), dispatcherProvider,
                            getPdpAssetBasicDetailsUseCase, getCachedTileUseCase, new PageFetchUseCaseImpl(railRepository), featureFlags,
                            getCampaignToTrack, fragment, metricTracker),
                    new OpenPlaylistScreenViaTile(dispatcherProvider, fragment, getCampaignToTrack),
                    new OpenPlayerScreenViaTile(dispatcherProvider, new DefaultOriginMapper(),
                            new OpenPlayerScreenWithPlaybackSource(dispatcherProvider, fragment,
                                    new CastTileUseCaseHolder(castPlaybackAssetUseCase, getItemBasicDetailsFromTile,
                                            anyAssetToVideoMetaDataConverter, shouldApplyCoppaUseCase),
                                    observeCastStateUseCase, featureFlags),
                            new GetPlaybackOriginFromTile(new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase)),
                    new OpenPaywallScreenViaTile(new OpenPaywallScreen(dispatcherProvider, fragment,
                            new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                            configs::get, billingPartnerDataProvider), dispatcherProvider,
                            getCachedTileUseCase, getLiveChannelTile),
                    new OpenMyAccount(fragment), new FixBillingNavigator(fragment), chromecastDrawerMenuHandler,
                    metricTracker, new LiveImageScreenOpener(dispatcherProvider, fragment), new OpenRailTileScreen(fragment),
                    new ContentExperienceNavigator(fragment));
        }
        /**
         * The tile actions menu's navigator (TileActionsMenuFragment, opened from the browse and
         * collection pages), with the same tile openers as the browse page's.
         */
        @Provides
        static NavigationHandler<TileActionsMenuAction> provideTileActionsMenuNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, MainNavigationEventSource mainNavigationDestinationEvents,
                SelectChannelEventUseCase selectChannelEventUseCase, RailTileLookup getCampaignToTrack,
                GetPdpAssetBasicDetailsUseCase getPdpAssetBasicDetailsUseCase, GetItemUseCase getCachedTileUseCase,
                RailRepository railRepository, FeatureFlags featureFlags, TrackingController metricTracker,
                PlaybackParamsMapper castPlaybackAssetUseCase, GetItemBasicDetailsUseCase2 getItemBasicDetailsFromTile,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                GetTileUseCase2 getCachedPageUseCase,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, Configs configs,
                WebPurchaseConfig billingPartnerDataProvider, FetchServiceUseCase getLiveChannelTile) {
            // Builds the first five openers exactly as the browse navigator does, but in separate
            // code, so a change to any opener's wiring has to be made in both providers. Nothing
            // is passed after the paywall opener: no My Account, billing fix, Chromecast, live
            // image, rail tile or content experience opener. The metric tracker reaches this
            // navigator only through the details opener.
            return new TileActionsMenuNavigator(fragment,
                    new OpenChannelsScreen(mainNavigationDestinationEvents, selectChannelEventUseCase, getCampaignToTrack),
                    new OpenPdpScreenViaTile(new OpenPdpActivity(dispatcherProvider, fragment), dispatcherProvider,
                            getPdpAssetBasicDetailsUseCase, getCachedTileUseCase, new PageFetchUseCaseImpl(railRepository), featureFlags,
                            getCampaignToTrack, fragment, metricTracker),
                    new OpenPlaylistScreenViaTile(dispatcherProvider, fragment, getCampaignToTrack),
                    new OpenPlayerScreenViaTile(dispatcherProvider, new DefaultOriginMapper(),
                            new OpenPlayerScreenWithPlaybackSource(dispatcherProvider, fragment,
                                    new CastTileUseCaseHolder(castPlaybackAssetUseCase, getItemBasicDetailsFromTile,
                                            anyAssetToVideoMetaDataConverter, shouldApplyCoppaUseCase),
                                    observeCastStateUseCase, featureFlags),
                            new GetPlaybackOriginFromTile(new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase)),
                    new OpenPaywallScreenViaTile(new OpenPaywallScreen(dispatcherProvider, fragment,
                            new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                            configs::get, billingPartnerDataProvider), dispatcherProvider,
                            getCachedTileUseCase, getLiveChannelTile));
        }
    }

    /**
     * The browse section's page view model, for the view models' component, with the My Stuff CTA
     * states of its tiles. Not yet in ModelComponent: the tile-click handler's use cases, the My
     * Stuff use cases and the empty My Stuff widget's use case have no binding yet.
     */
    @Module
    public static final class Page {
        /**
         * Static providers only; the module is never instantiated.
         */
        private Page() {
        }

        @Provides
        static MyStuffCtaRepository provideMyStuffCtaRepository(GetTileUseCase getTileUseCase,
                IsInMyStuffUseCase isAssetInMyStuffUseCase, AddToMyStuffUseCase addToMyStuffUseCase,
                RemoveFromMyStuffUseCase2 removeFromMyStuffUseCase, NotificationController inAppNotificationEvents) {
            // This MyStuffCtaHandlerImpl is the browse UI one, imported from the mystuff package,
            // and it also takes GetTileUseCase. The tile actions menu's view model instead builds
            // the actions menu package's class of the same name inline, without that use case.
            // Unscoped, so each injection gets its own handler.
            return new MyStuffCtaHandlerImpl(getTileUseCase, isAssetInMyStuffUseCase, addToMyStuffUseCase,
                    removeFromMyStuffUseCase, inAppNotificationEvents);
        }

        /** The browse section's page; the subscription is read by the device id, as its other readers do. */
        @Provides
        @IntoMap
        @LazyClassKey(BrowseViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseViewModel(Provider<Configs> configs, FeatureFlags featureFlags,
                TileFactory collectionsCtaActionHandler, GetDeviceIdUseCase getDeviceIdUseCase,
                GetUserSubscriptionUseCase getSubscription, IsOnHoldWebRedirectEnabled isOnHoldWebRedirectEnabled,
                AnalyticsTracker userTracking, LocationListener<LocationEvent> analyticsLocationTracker,
                TrackingController metricTracker, MainBottomNavigationEventsUseCase bottomNavigationEvents,
                RefreshRailUseCase pullToRefreshPage, PullToRefreshTracker pullToRefreshTelemetryTracker,
                GetPlaylistsUseCase getBrowseMenu, GetSelectedPageIdFlow getSelectedMenuItemId, GetTileUseCase2 getPage,
                ClearPageCacheUseCase getRetryPageUseCase, CtaSetErrorListener ctaSetReportManager,
                MyStuffCtaRepository myStuffCtaHandler, TileInteractionHandler tileClickHandler,
                FetchMyStuffUseCase getMyStuffEmptyWidgetUseCase, RequestHandler getCastButtonStateUseCase,
                GetAppLogoUseCase getAppLogoUseCase) {
            // bottomNavigationEvents.invoke() runs here, at provision time, so the view model
            // receives the use case's result rather than the use case, unlike the container's view
            // model. Configs arrives as a Provider, so the view model obtains it only when it
            // calls get(). The My Stuff CTA repository it receives is the handler bound just
            // above.
            return new BrowseViewModel(configs, featureFlags, collectionsCtaActionHandler, getDeviceIdUseCase,
                    getSubscription, isOnHoldWebRedirectEnabled, userTracking, analyticsLocationTracker, metricTracker,
                    bottomNavigationEvents.invoke(), pullToRefreshPage, pullToRefreshTelemetryTracker, getBrowseMenu,
                    getSelectedMenuItemId, getPage, getRetryPageUseCase, ctaSetReportManager, myStuffCtaHandler,
                    tileClickHandler, getMyStuffEmptyWidgetUseCase, getCastButtonStateUseCase, getAppLogoUseCase);
        }
        /**
         * The tile actions menu's view model (its arguments from its route in the saved state): the
         * tile with its rail's and page's CTA sets (enriched with the view history), the My Stuff
         * toggle and the removal from continue watching.
         */
        @Provides
        @IntoMap
        @LazyClassKey(TileActionsMenuViewModel.class)
        @HiltViewModelMap
        static ViewModel provideTileActionsMenuViewModel(SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
                PageRepository pageRepository, RailRepository railRepository, TileRepository tileRepository,
                FetchServiceUseCase getLiveChannelTile, CoroutineScope scope,
                AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
                AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
                GetAccountSegmentsUseCase getAccountSegmentsUseCase, ViewHistoryRepository viewHistoryRepository,
                GetTileUseCase getTileUseCase, IsInMyStuffUseCase isAssetInMyStuffUseCase,
                AddToMyStuffUseCase addToMyStuffUseCase, RemoveFromMyStuffUseCase2 removeFromMyStuffUseCase,
                NotificationController inAppNotificationEvents,
                NetworkDisconnectedDebounceUseCase getNetworkDisconnectedDebounceUseCase, AnalyticsListener analytics,
                AnalyticsTracker userTracking, BookmarkRepository bookmarkRepository,
                RefreshViewHistoryUseCase refreshViewHistoryUseCase, CtaSetErrorListener ctaSetReportManager) {
            // TileActionsMenuSavedState reads the menu's arguments from this view model's own
            // SavedStateHandle. GetTileEnrichedUseCaseImpl joins three sources: a channel's cached
            // page and rail render hint (with the live channel fetch), a tile's cached page and
            // rail render hint, and a ViewHistoryEnricherImpl running in the injected scope. That
            // enricher works over an ObserveViewHistoryUseCaseImpl fed by the three account
            // segment use cases. The continue watching removal combines the bookmark repository, a
            // RemoveTileFromRailUseCaseImpl over RailRepository and the view history refresh. The
            // notification controller and the scope are each passed twice: once into a helper and
            // once to the view model itself.
            return new TileActionsMenuViewModel(featureFlags, new TileActionsMenuSavedState(savedStateHandle),
                    new GetTileEnrichedUseCaseImpl(
                            new GetCachedChannelPageAndRailRenderHintImpl(pageRepository, railRepository, getLiveChannelTile),
                            new GetCachedTileWithPageAndRailRenderHintImpl(pageRepository, tileRepository),
                            new ViewHistoryEnricherImpl(scope, new ObserveViewHistoryUseCaseImpl(viewHistoryRepository,
                                    getAccountDiscoveryContentSegmentsUseCase, getPlayOutContentSegmentsUseCase,
                                    getAccountSegmentsUseCase)),
                            featureFlags),
                    getTileUseCase,
                    new com.dortano.feature.actionsmenu.MyStuffCtaHandlerImpl(isAssetInMyStuffUseCase,
                            addToMyStuffUseCase, removeFromMyStuffUseCase, inAppNotificationEvents),
                    getNetworkDisconnectedDebounceUseCase, analytics, userTracking,
                    new RemoveAssetFromContinueWatchingUseCaseImpl(bookmarkRepository,
                            new RemoveTileFromRailUseCaseImpl(railRepository), refreshViewHistoryUseCase, featureFlags),
                    inAppNotificationEvents, ctaSetReportManager, scope);
        }
    }

    /** The key that marks the browse section's page view model as one the component makes, joined with Page. */
    @Module
    public static final class PageKey {
        private PageKey() {
        }

        /**
         * Pairs with the BrowseViewModel map entry in Page; both must use the same class key.
         */
        @Provides
        @IntoMap
        @LazyClassKey(BrowseViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseKey() {
            return true;
        }

        /**
         * Pairs with the TileActionsMenuViewModel entry in Page; add or remove the two together.
         */
        @Provides
        @IntoMap
        @LazyClassKey(TileActionsMenuViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideTileActionsMenuKey() {
            return true;
        }
    }
}
