/*
 * Binds the browse section's page use cases, small helpers and analytics handlers for Dagger, all
 * through static providers. The three page bindings (cached, retry, fresh) are built from the same
 * repository, the three segment use cases and GetOngoingPersonaActivities, which this module also
 * provides. Four `@ClassKey` providers put typed event handlers into a map keyed by the event
 * class they handle. The `BrowseAnalyticsEvent` key appears twice, once per package, and
 * `PlaybackTileEvent` and `landingpage.LandingPageEvent` are keyed the same way. The unannotated
 * static helpers build the handler graphs those trackers share in shape, though each call makes
 * new objects.
 */
package com.dortano.feature.browse.usecase;

import analytics.navigation.PageAnalyticsTracker;
import app.features.FeatureFlags;
import analytics2.ActionSender;
import com.dortano.analytics.api.ContextDataProvider;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.api.TypedEventHandler;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.browse.CooldownChecker;
import com.dortano.feature.browse.TimedCooldownChecker;
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider;
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider;
import com.dortano.feature.browse.analytics.GetTileImpl;
import com.dortano.feature.browse.analytics.bralafen.BralaFenEvent;
import com.dortano.feature.browse.analytics.bralafen.BralaFenTracker;
import com.dortano.feature.browse.analytics.handlers.tileclick.BralaFenClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.repository.PageRepository;
import com.dortano.feature.browse.ui.BrowseTileFactory;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.PullToRefreshTrackerImpl;
import com.dortano.feature.browse.ui.TileFactory;
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase;
import configs.Configs;
import app.analytics.playback.PlaybackEventRouter;
import app.analytics.playback.PlaybackTileEvent;
import app.browse.DrareLiaApiFactory;
import com.dortano.feature.browse.analytics.handlers.player.TrailerEventAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.player.VerticalPlaylistEventAnalyticsHandlerImpl;
import app.catalog.model.Content;
import app.drarelia.DrareLiaDtoReporter;
import app.drarelia.DrareLiaReportManagerImpl;
import com.dortano.feature.browse.GetTileInput;
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider;
import com.dortano.feature.browse.analytics.collection.CollectionDetailEvent;
import com.dortano.feature.browse.analytics.collection.CollectionDetailTracker;
import com.dortano.feature.browse.analytics.handlers.landingpage.CollectionLandingPageAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.pulltorefresh.PullToRefreshAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.BrowseAnalyticsPageVersionProvider;
import com.dortano.feature.browse.analytics.browse.BrowseTracker;
import com.dortano.feature.browse.analytics.group.GroupDetailTracker;
import com.dortano.feature.browse.analytics.handlers.ctaclick.CtaClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.ctaclick.ShowcaseCarouselCtaClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.ctaclick.ShowcaseCtaClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.landingpage.BrowseLandingPageAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.landingpage.GroupLandingPageAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.landingpage.LandingPageAnalyticsHandlerDelegateImpl;
import com.dortano.feature.browse.analytics.handlers.landingpage.LiveImageDetailLandingPageAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.menuitem.BrowseMenuItemClickHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.menuitem.BrowseOverlayAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.mystuff.MyStuffAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.screenloaded.BrowseScreenLoadedAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselItemChangeAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.showcasecarousel.ShowcaseCarouselLandingAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.CollectionTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.ViewAllClickAnalyticsHandlerImpl;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.browse.analytics.handlers.tileclick.DefaultTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.GameTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.GenreViewAllClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.PlaylistTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.ShowcaseCarouselTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.ShowcaseTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.TileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.VelleTixLiveTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.analytics.handlers.tileclick.VerticalVideoTileClickAnalyticsHandlerImpl;
import com.dortano.feature.browse.db.datasource.DrareLiaDataSourceImpl;
import com.dortano.feature.browse.repository.BrowseApiHandler;
import com.dortano.feature.browse.repository.DrareLiaRepositoryImpl;
import com.dortano.feature.browse.store.DrareLiaStoreModule;
import com.dortano.persistence.database.Database;
import com.dortano.persistence.database.TileDrareLiaDaoProvider;
import java.time.Clock;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.cache5.Cache;
import retrofit2.Retrofit;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import navigation.LocationEvent;

/**
 * The browse section's page reads: the cached page, its retry and pull to refresh (with its
 * cool-down), and the on-hold redirect check.
 */
@Module
public final class BrowsePageModule {
    /**
     * Never instantiated: every provider and helper here is static, so Dagger calls them on the
     * class and needs no module instance.
     */
    private BrowsePageModule() {
    }

    /**
     * Unscoped, like every binding in this module except none here, so each injection point gets a
     * fresh GetCachedPageUseCaseImpl rather than one shared object. The analytics providers below
     * take this binding as their cached page source.
     */
    @Provides
    static GetTileUseCase2 provideGetTileUseCase2(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetOngoingPersonaActivities getOngoingPersonaActivities) {
        // The five arguments are passed in the same order as in the retry and fresh page
        // providers; a change to one constructor's parameter list usually means changing all three
        // calls.
        return new GetCachedPageUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    /**
     * The binding type and the implementation differ in name (ClearPageCacheUseCase built as
     * RetryPageUseCaseImpl); callers get whatever RetryPageUseCaseImpl does through the
     * ClearPageCacheUseCase interface.
     */
    @Provides
    static ClearPageCacheUseCase provideClearPageCacheUseCase(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetOngoingPersonaActivities getOngoingPersonaActivities) {
        // Same five dependencies as the cached page provider, so a retry sees the same account
        // segments and persona activities as the cached read it follows.
        return new RetryPageUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    /**
     * GetPageUseCase is the binding for the page read that goes through GetFreshPageImpl, as
     * opposed to the cached read bound as GetTileUseCase2 above.
     */
    @Provides
    static GetPageUseCase provideGetPageUseCase(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase, GetOngoingPersonaActivities getOngoingPersonaActivities) {
        // Built from the same repository instance Dagger resolves for PageRepository, so fresh and
        // cached reads work against whatever scope that repository has in its own module.
        return new GetFreshPageImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    /**
     * Unscoped: each class that injects a CooldownChecker gets its own TimedCooldownChecker, so
     * any timing it keeps is per instance and not shared between screens.
     */
    @Provides
    static CooldownChecker provideCooldownChecker(Configs configs) {
        // Its only input is Configs, so the cool-down length comes from configuration read by
        // TimedCooldownChecker, not from a constant in this module.
        return new TimedCooldownChecker(configs);
    }

    /**
     * Supplies the fifth argument of the three page providers above; it reads both feature flags
     * and the current persona, so page results can vary by persona.
     */
    @Provides
    static GetOngoingPersonaActivities provideGetOngoingPersonaActivities(FeatureFlags featureFlags,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        // A new instance per injection; the three page use cases in one graph each receive their
        // own.
        return new GetOngoingPersonaActivities(featureFlags, getCurrentPersonaUseCase);
    }

    /**
     * The redirect check depends only on Configs, so toggling it needs a config change rather than
     * a code change here.
     */
    @Provides
    static IsOnHoldWebRedirectEnabled provideIsOnHoldWebRedirectEnabled(Configs configs) {
        // Built directly with no other collaborators, which keeps it usable anywhere Configs is
        // available.
        return new IsOnHoldWebRedirectEnabled(configs);
    }

    /**
     * BrowseTileFactory takes no dependencies, so this binding can be resolved in any component
     * that installs this module.
     */
    @Provides
    static TileFactory provideTileFactory() {
        // Returned as the TileFactory interface; callers never see the concrete BrowseTileFactory
        // type.
        return new BrowseTileFactory();
    }

    /**
     * The pull-to-refresh tracker reports through AnalyticsTracker, separate from the
     * PullToRefreshAnalyticsHandlerImpl instances built for the typed event trackers below.
     */
    @Provides
    static PullToRefreshTracker providePullToRefreshTracker(AnalyticsTracker userTracking) {
        // Unscoped, so each screen that injects it holds its own tracker.
        return new PullToRefreshTrackerImpl(userTracking);
    }

    /** Where the user is in browse (a page or a group, by its title), for the analytics. */
    @Provides
    static LocationListener<LocationEvent> provideBrowseLocationListener(IdentifierProvider analyticsInfoProvider,
            LocationTracker analyticsLocationRepository) {
        // Bound as a plain LocationListener<LocationEvent>, not into the typed handler map, so it
        // is injected directly where location events are sent; it combines the identifier provider
        // with the location tracker.
        return new PageAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository);
    }

    /**
     * The browse analytics trackers, in the application analytics' map of typed event handlers (keyed
     * by the event class they handle): the view-all picker's tile clicks.
     */
    @Provides
    @IntoMap
    @ClassKey(BralaFenEvent.class)
    static TypedEventHandler<?> provideBralaFenTracker(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase) {
        // The tracker gets a click handler and its own section name provider. GetTileImpl pairs
        // the cached tile lookup with the live channel fetch, so a click on either kind of tile
        // can be resolved. RailFlowUseCaseImpl gives the click handler rail data from the same
        // RailRepository.
        return new BralaFenTracker(
                new BralaFenClickAnalyticsHandlerImpl(new GetTileImpl(getCachedTileUseCase, getLiveChannelTile),
                        new RailFlowUseCaseImpl(railRepository), applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, new BrowseAnalyticsAssetAttributesProvider(featureFlags)),
                sectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem,
                        getCachedPageUseCase, railRepository));
    }

    /** The section name the browse trackers report: the menu's, the kids alias, or the cached page's or rail's. */
    static BrowseAnalyticsSectionNameProvider sectionNameProvider(GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase, RailRepository railRepository) {
        // Plain helper, not a Dagger binding: each call builds a new provider plus its own
        // GetKidsBrowseMenuAliasImpl and PageFetchUseCaseImpl, so trackers do not share section
        // name state. The argument order matches the BrowseAnalyticsSectionNameProvider
        // constructor positionally.
        return new BrowseAnalyticsSectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase,
                new GetKidsBrowseMenuAliasImpl(getKidsBrowseMenuItem), getCachedPageUseCase,
                new PageFetchUseCaseImpl(railRepository));
    }

    /**
     * The collection page's tracker: its tile clicks go to the tile-click handler of the tile's kind
     * (playlist, sub-collection, showcase, carousel, vertical, game, live event or default), and its
     * genre view-all, landing and pull-to-refresh events to their handlers.
     */
    @Provides
    @IntoMap
    @ClassKey(CollectionDetailEvent.class)
    static TypedEventHandler<?> provideCollectionDetailTracker(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase, ObserveTileUseCase getCachedTileDrareLia) {
        // One rail lookup shared by the landing and pull-to-refresh handlers of this tracker; the
        // tile click handler builds its own PageFetchUseCaseImpl inside tileClickHandler.
        PageFetchUseCase getCachedRailWithoutTiles = new PageFetchUseCaseImpl(railRepository);
        // Arguments are positional: tile click, genre view-all, landing, pull to refresh, then
        // section names. Swapping two handlers of compatible types would route events to the wrong
        // one without a compile error.
        return new CollectionDetailTracker(
                tileClickHandler(getCachedTileUseCase, getLiveChannelTile, railRepository, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider, featureFlags, getCachedPageUseCase,
                        getCachedTileDrareLia),
                new GenreViewAllClickAnalyticsHandlerImpl(new RailFlowUseCaseImpl(railRepository), applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider),
                new CollectionLandingPageAnalyticsHandlerImpl(getCachedRailWithoutTiles, applicationAnalyticsGlobalValuesProvider,
                        analyticsInfoProvider, applicationFrameworkTrackers),
                new PullToRefreshAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, getCachedRailWithoutTiles),
                sectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem,
                        getCachedPageUseCase, railRepository));
    }

    /**
     * The group page's tracker (its events are the group package's BrowseAnalyticsEvent): tile, CTA,
     * view-all and genre view-all clicks, the page's and the showcase carousel's landing, the
     * carousel's item change and pull to refresh.
     */
    @Provides
    @IntoMap
    @ClassKey(com.dortano.feature.browse.analytics.group.BrowseAnalyticsEvent.class)
    static TypedEventHandler<?> provideGroupDetailTracker(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase, ObserveTileUseCase getCachedTileDrareLia) {
        // Shared here by the view-all and pull-to-refresh handlers, the two that take the rail
        // without tiles.
        PageFetchUseCase getCachedRailWithoutTiles = new PageFetchUseCaseImpl(railRepository);
        // Nine positional arguments in the order tile click, view-all, genre view-all, group
        // landing, carousel landing, CTA click, carousel item change, pull to refresh, section
        // names. Keyed by the group package's BrowseAnalyticsEvent, which is a different class and
        // so a different map key from the browse package's event of the same simple name.
        return new GroupDetailTracker(
                tileClickHandler(getCachedTileUseCase, getLiveChannelTile, railRepository, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider, featureFlags, getCachedPageUseCase,
                        getCachedTileDrareLia),
                new ViewAllClickAnalyticsHandlerImpl(getCachedRailWithoutTiles, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider),
                new GenreViewAllClickAnalyticsHandlerImpl(new RailFlowUseCaseImpl(railRepository), applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider),
                new GroupLandingPageAnalyticsHandlerImpl(getCachedPageUseCase, new LandingPageAnalyticsHandlerDelegateImpl(
                        applicationAnalyticsGlobalValuesProvider, analyticsInfoProvider, applicationFrameworkTrackers)),
                new ShowcaseCarouselLandingAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider),
                ctaClickHandler(getCachedTileUseCase, getLiveChannelTile, railRepository, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider, featureFlags, getCachedPageUseCase,
                        getCachedTileDrareLia),
                new ShowcaseCarouselItemChangeAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        new BrowseAnalyticsAssetAttributesProvider(featureFlags), applicationAnalyticsGlobalValuesProvider,
                        getCachedTileUseCase, new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase),
                new PullToRefreshAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, getCachedRailWithoutTiles),
                sectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem,
                        getCachedPageUseCase, railRepository));
    }

    /**
     * The browse page's tracker (the browse package's BrowseAnalyticsEvent; the main screen's tab
     * clicks are among them): clicks, landings, menu items, pull to refresh and My Stuff, with the
     * page version of the account's tier.
     */
    @Provides
    @IntoMap
    @ClassKey(com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent.class)
    static TypedEventHandler<?> provideBrowseTracker(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase, ObserveTileUseCase getCachedTileDrareLia,
            IsAccountFlagUseCase isAccountFreeUseCase) {
        // Shared by the view-all and pull-to-refresh handlers of the browse tracker, as in the
        // group tracker.
        PageFetchUseCase getCachedRailWithoutTiles = new PageFetchUseCaseImpl(railRepository);
        // Thirteen positional arguments: tile click, view-all, CTA click, landing, carousel
        // landing, carousel item change, menu item click, overlay, pull to refresh, My Stuff,
        // screen loaded, section names and page version. Only this tracker gets
        // BrowseAnalyticsPageVersionProvider, fed by the account flag use case.
        return new BrowseTracker(
                tileClickHandler(getCachedTileUseCase, getLiveChannelTile, railRepository, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider, featureFlags, getCachedPageUseCase,
                        getCachedTileDrareLia),
                new ViewAllClickAnalyticsHandlerImpl(getCachedRailWithoutTiles, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider),
                ctaClickHandler(getCachedTileUseCase, getLiveChannelTile, railRepository, applicationFrameworkTrackers,
                        analyticsInfoProvider, applicationAnalyticsGlobalValuesProvider, featureFlags, getCachedPageUseCase,
                        getCachedTileDrareLia),
                new BrowseLandingPageAnalyticsHandlerImpl(getCachedPageUseCase, new LandingPageAnalyticsHandlerDelegateImpl(
                        applicationAnalyticsGlobalValuesProvider, analyticsInfoProvider, applicationFrameworkTrackers)),
                new ShowcaseCarouselLandingAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider),
                new ShowcaseCarouselItemChangeAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        new BrowseAnalyticsAssetAttributesProvider(featureFlags), applicationAnalyticsGlobalValuesProvider,
                        getCachedTileUseCase, new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase),
                new BrowseMenuItemClickHandlerImpl(applicationAnalyticsGlobalValuesProvider, applicationFrameworkTrackers,
                        analyticsInfoProvider, getBrowseMenuUseCase),
                new BrowseOverlayAnalyticsHandlerImpl(applicationAnalyticsGlobalValuesProvider, applicationFrameworkTrackers,
                        analyticsInfoProvider, getBrowseMenuUseCase),
                new PullToRefreshAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, getCachedRailWithoutTiles),
                new MyStuffAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider),
                new BrowseScreenLoadedAnalyticsHandlerImpl(applicationFrameworkTrackers,
                        applicationAnalyticsGlobalValuesProvider, analyticsInfoProvider),
                sectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem,
                        getCachedPageUseCase, railRepository),
                new BrowseAnalyticsPageVersionProvider(isAccountFreeUseCase));
    }

    /**
     * The tile previews' playback events (a trailer's start, end, completion and mute; a vertical
     * playlist's session start and end), routed by kind to their handlers.
     */
    @Provides
    @IntoMap
    @ClassKey(PlaybackTileEvent.class)
    static TypedEventHandler<?> providePlaybackEventRouter(GetItemUseCase getCachedTileUseCase,
            RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPlaylistsUseCase getBrowseMenuUseCase, GetRailSnapshotFlow getKidsBrowseMenuItem,
            GetTileUseCase2 getCachedPageUseCase) {
        // Built once and passed to both playback handlers, so trailer and vertical playlist events
        // resolve section names through the same provider instance.
        BrowseAnalyticsSectionNameProvider sectionNames = sectionNameProvider(getCurrentPersonaUseCase,
                getBrowseMenuUseCase, getKidsBrowseMenuItem, getCachedPageUseCase, railRepository);
        // The router gets the trailer handler first and the vertical playlist handler second. Each
        // handler gets its own asset attributes provider and rail flow, but both read the same
        // cached tile and cached page use cases.
        return new PlaybackEventRouter(
                new TrailerEventAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        new BrowseAnalyticsAssetAttributesProvider(featureFlags), applicationAnalyticsGlobalValuesProvider,
                        getCachedTileUseCase, new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase, sectionNames),
                new VerticalPlaylistEventAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        new BrowseAnalyticsAssetAttributesProvider(featureFlags), applicationAnalyticsGlobalValuesProvider,
                        getCachedTileUseCase, new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase, sectionNames));
    }

    /** The tile-click handler the browse, group and collection trackers share: one handler per kind of tile. */
    static TileClickAnalyticsHandlerImpl tileClickHandler(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetTileUseCase2 getCachedPageUseCase, ObserveTileUseCase getCachedTileDrareLia) {
        // One asset attributes provider per call, shared by the per-kind handlers that take it;
        // the playlist handler is the only one built without it.
        BrowseAnalyticsAssetAttributesProvider assetAttributes = new BrowseAnalyticsAssetAttributesProvider(featureFlags);
        // One tile type provider shared by all eight per-kind handlers in this call.
        BrowseAnalyticsTileTypeProvider tileTypes = new BrowseAnalyticsTileTypeProvider(featureFlags);
        // After the tile getter, rail lookup, cached page and flags come eight per-kind handlers
        // in positional order: default, playlist, collection, showcase, game, showcase carousel,
        // vertical video and live event. Only the showcase carousel handler receives the tile
        // details use case. The browse, group and collection trackers each call this, so each gets
        // a separate graph.
        return new TileClickAnalyticsHandlerImpl(new GetTileImpl(getCachedTileUseCase, getLiveChannelTile),
                new PageFetchUseCaseImpl(railRepository), getCachedPageUseCase, featureFlags,
                new DefaultTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider, featureFlags,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes),
                new PlaylistTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags),
                new CollectionTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        applicationAnalyticsGlobalValuesProvider, assetAttributes, tileTypes, featureFlags),
                new ShowcaseTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags),
                new GameTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags),
                new ShowcaseCarouselTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, getCachedTileDrareLia, featureFlags),
                new VerticalVideoTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags),
                new VelleTixLiveTileClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags));
    }

    /** The CTA-click handler the browse and group trackers share: showcase rails and the leading carousel. */
    static CtaClickAnalyticsHandlerImpl ctaClickHandler(GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, RailRepository railRepository, ActionSender applicationFrameworkTrackers,
            IdentifierProvider analyticsInfoProvider, ContextDataProvider applicationAnalyticsGlobalValuesProvider,
            FeatureFlags featureFlags, GetTileUseCase2 getCachedPageUseCase, ObserveTileUseCase getCachedTileDrareLia) {
        // Shared by the two CTA handlers built in this call, as in tileClickHandler.
        BrowseAnalyticsAssetAttributesProvider assetAttributes = new BrowseAnalyticsAssetAttributesProvider(featureFlags);
        // Likewise one tile type provider for both CTA handlers.
        BrowseAnalyticsTileTypeProvider tileTypes = new BrowseAnalyticsTileTypeProvider(featureFlags);
        // The cached page, rail flow and tile getter come first, then the showcase handler, then
        // the showcase carousel handler, with flags last. Only the carousel handler gets the tile
        // details use case. The browse and group trackers each call this, so they get separate
        // instances.
        return new CtaClickAnalyticsHandlerImpl(getCachedPageUseCase, new RailFlowUseCaseImpl(railRepository),
                new GetTileImpl(getCachedTileUseCase, getLiveChannelTile),
                new ShowcaseCtaClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider, assetAttributes,
                        applicationAnalyticsGlobalValuesProvider, tileTypes, featureFlags),
                new ShowcaseCarouselCtaClickAnalyticsHandlerImpl(applicationFrameworkTrackers, analyticsInfoProvider,
                        assetAttributes, applicationAnalyticsGlobalValuesProvider, tileTypes, getCachedTileDrareLia, featureFlags),
                featureFlags);
    }

    /** A tile's live details as the browse database holds them (the showcase carousel's stats type). */
    @Provides
    static ObserveTileUseCase provideObserveTileUseCase(Retrofit retrofit, Database database, Clock clock, CoroutineScope scope,
            BrowseApiHandler browseApiHandler, Cache<GetTileInput, List<Content>> tileMemoryCache) {
        // The data source is created once and passed to both the store and the repository, so both
        // work against the same DAO-backed source and the same Clock.
        DrareLiaDataSourceImpl drareLiaDataSource = new DrareLiaDataSourceImpl(
                TileDrareLiaDaoProvider.provideTileDrareLiaDao(database), clock);
        // provideRefreshDrareLiaStore is an instance method, so a throwaway DrareLiaStoreModule is
        // created to call it. Because this provider is unscoped, each injection builds a new
        // store, API, reporter and data source. The memory cache, coroutine scope and Retrofit
        // come from the graph, so those are whatever scope their own bindings have.
        return new DrareLiaUseCaseImpl(new DrareLiaRepositoryImpl(
                new DrareLiaStoreModule().provideRefreshDrareLiaStore(browseApiHandler,
                        new app.browse.DrareLiaRepository(DrareLiaApiFactory.INSTANCE.createApi(retrofit)),
                        drareLiaDataSource, scope, tileMemoryCache, new DrareLiaDtoReporter(new DrareLiaReportManagerImpl())),
                drareLiaDataSource));
    }

    /**
     * The live image detail screen's landing tracker (its view model sends LandingPageEvent): the
     * page load of the cached live image tile.
     */
    @Provides
    @IntoMap
    @ClassKey(landingpage.LandingPageEvent.class)
    static TypedEventHandler<?> provideLandingPageTracker(GetItemUseCase getCachedTileUseCase,
            ContextDataProvider applicationAnalyticsGlobalValuesProvider, IdentifierProvider analyticsInfoProvider,
            ActionSender applicationFrameworkTrackers) {
        // The event handler wraps the live image detail landing handler, which resolves the tile
        // through the cached tile lookup before reporting. This is the only tracker here that does
        // not depend on the rail repository or the section name provider.
        return new landingpage.LandingPageEventHandler(new LiveImageDetailLandingPageAnalyticsHandlerImpl(getCachedTileUseCase,
                applicationAnalyticsGlobalValuesProvider, analyticsInfoProvider, applicationFrameworkTrackers));
    }
}
