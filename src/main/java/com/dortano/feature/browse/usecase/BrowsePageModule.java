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
    private BrowsePageModule() {
    }

    @Provides
    static GetTileUseCase2 provideGetTileUseCase2(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetOngoingPersonaActivities getOngoingPersonaActivities) {
        return new GetCachedPageUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    @Provides
    static ClearPageCacheUseCase provideClearPageCacheUseCase(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetOngoingPersonaActivities getOngoingPersonaActivities) {
        return new RetryPageUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    @Provides
    static GetPageUseCase provideGetPageUseCase(PageRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase, GetOngoingPersonaActivities getOngoingPersonaActivities) {
        return new GetFreshPageImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getOngoingPersonaActivities);
    }

    @Provides
    static CooldownChecker provideCooldownChecker(Configs configs) {
        return new TimedCooldownChecker(configs);
    }

    @Provides
    static GetOngoingPersonaActivities provideGetOngoingPersonaActivities(FeatureFlags featureFlags,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new GetOngoingPersonaActivities(featureFlags, getCurrentPersonaUseCase);
    }

    @Provides
    static IsOnHoldWebRedirectEnabled provideIsOnHoldWebRedirectEnabled(Configs configs) {
        return new IsOnHoldWebRedirectEnabled(configs);
    }

    @Provides
    static TileFactory provideTileFactory() {
        return new BrowseTileFactory();
    }

    @Provides
    static PullToRefreshTracker providePullToRefreshTracker(AnalyticsTracker userTracking) {
        return new PullToRefreshTrackerImpl(userTracking);
    }

    /** Where the user is in browse (a page or a group, by its title), for the analytics. */
    @Provides
    static LocationListener<LocationEvent> provideBrowseLocationListener(IdentifierProvider analyticsInfoProvider,
            LocationTracker analyticsLocationRepository) {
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
        return new BrowseAnalyticsSectionNameProvider(getCurrentPersonaUseCase, getBrowseMenuUseCase,
                new GetKidsBrowseMenuAliasImpl(getKidsBrowseMenuItem), getCachedPageUseCase,
                new PageFetchUseCaseImpl(railRepository));
    }
}
