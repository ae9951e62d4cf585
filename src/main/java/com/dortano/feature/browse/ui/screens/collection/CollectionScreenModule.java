/*
 * Wires the collection page and the view-all picker into Dagger, building most of their
 * collaborators by hand inside the provider methods rather than binding them separately. Navigator
 * turns the injected Fragment into a NavigationHandler for each screen by composing tile openers
 * for channels, the PDP, playlists, the player and the paywall. ViewModels builds a
 * RailExpansionUseCase and the two view models, entering each view model into the Hilt view-model
 * map under its class key. KeyModule adds a matching key-set entry for each of those classes.
 * Every provider is static and every module has a private constructor, so Dagger calls the methods
 * without instances.
 */
package com.dortano.feature.browse.ui.screens.collection;

import analytics.navigation.GridAnalyticsTracker;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import app.playersession.PlaybackParamsMapper;
import app.ui.MainNavigationEventSource;
import cast.ObserveCastStateUseCase;
import collectiondetail.CollectionDetailState;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.CooldownChecker;
import com.dortano.feature.browse.livechannels.LiveChannelEnricherImpl;
import com.dortano.feature.browse.refreshpolicy.RailActiveRefreshPolicyHandler;
import com.dortano.feature.browse.refreshpolicy.RailPollingProcessor;
import com.dortano.feature.browse.refreshpolicy.RailRefreshThrottle;
import com.dortano.feature.browse.refreshpolicy.RemainingTtlCalculator;
import com.dortano.feature.browse.refreshpolicy.TilePollingProcessor;
import com.dortano.feature.browse.refreshpolicy.TtlRefreshPolicyValidator;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.TileInteractionHandler;
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId;
import com.dortano.feature.browse.ui.sponsor.RailSponsorAdInfoProvider;
import com.dortano.feature.browse.usecase.CreateGetRailInput;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetRailTilesUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.browse.usecase.PullToRefreshCollectionImpl;
import com.dortano.feature.browse.usecase.RailExpansionUseCase;
import com.dortano.feature.browse.usecase.RailExpansionUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.browse.usecase.RefreshRailImpl;
import com.dortano.feature.browse.usecase.RetryRailUseCaseImpl;
import com.dortano.feature.browse.usecase.TileEnricher;
import com.dortano.feature.channels.repository.ChannelsRepository;
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.feature.mystuff.usecase.FetchMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker;
import com.galratec.analytics.sponsortracking.SponsorTrackingHandlerImpl;
import com.galratec.eventhub.EventHub;
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricherImpl;
import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;
import com.galratec.feature.viewhistory.usecase.ObserveViewHistoryUseCaseImpl;
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase;
import com.galratec.navigation.ui.navigator.BralaFenNavigator;
import com.galratec.navigation.ui.navigator.CollectionScreenNavigator;
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenNavigation;
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenViewModel;
import app.bralafen.BralaFenArgs;
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile;
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenWithPlaybackSource;
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile;
import com.galratec.navigation.ui.navigator.dorvenia.CastTileUseCaseHolder;
import com.selnelix.domain.common.Transformer;
import com.selnelix.player.model.VideoMetaData;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import drawermenuapi.ChromecastDrawerMenuHandler;
import java.time.Clock;
import java.util.Collections;
import kotlinx.coroutines.CoroutineScope;
import tracking2.TrackingController;

/**
 * The collection page that a rail or a tile opens (CollectionDetailFragment, its route
 * CollectionDetailRoute): its navigator for the fragments' component, with the openers its tile
 * routes use (as the browse page's), and its view model for the view models' component: the rail
 * by its id (refreshed by its policies, enriched with the live channels and the view history), its
 * retry and pull to refresh, the empty My Stuff widget, and the sponsor tracking of its rail.
 */
@Module
public final class CollectionScreenModule {
    /**
     * Holds only nested modules; the private constructor keeps it from being instantiated.
     */
    private CollectionScreenModule() {
    }

    /** The collection page's navigator, for the injected fragment. */
    @Module
    public static final class Navigator {
        /**
         * The navigator providers are static, so Dagger needs no instance of this module.
         */
        private Navigator() {
        }

        /**
         * Each call makes a new set of openers around the given fragment. The fragment and
         * dispatcherProvider go into several openers, and getCampaignToTrack is shared by the
         * channels, PDP and playlist openers. railRepository is wrapped twice: once in
         * PageFetchUseCaseImpl for the PDP opener and once in RailFlowUseCaseImpl for the playback
         * origin lookup.
         */
        @Provides
        static NavigationHandler<CollectionDetailAction> provideCollectionNavigator(Fragment fragment,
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
            // The player opener nests three layers. OpenPlayerScreenViaTile takes a
            // DefaultOriginMapper, an OpenPlayerScreenWithPlaybackSource that holds the cast use
            // cases in a CastTileUseCaseHolder, and a GetPlaybackOriginFromTile that reads the
            // rail flow and getCachedPageUseCase. The paywall opener receives configs::get as a
            // function, so config values are fetched when the opener calls it, not when the
            // navigator is built. Only this navigator receives chromecastDrawerMenuHandler and
            // metricTracker as its own arguments.
            return new CollectionScreenNavigator(fragment,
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
                    chromecastDrawerMenuHandler, metricTracker);
        }

        /** The view-all picker's navigator (BralaFenRoute, opened from a page's view-all), with the same openers. */
        @Provides
        static NavigationHandler<BralaFenNavigation> provideBralaFenNavigator(Fragment fragment,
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
            // Builds the same openers with the same arguments as the collection navigator, but
            // passes no drawer menu handler or tracker to BralaFenNavigator. The two builds are
            // written out separately, so changing how an opener is wired in one leaves the other
            // as it was.
            return new BralaFenNavigator(fragment,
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

    /** The collection page's view model; its arguments are the route's, from the saved state. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        /**
         * A rail by its id (a collection page's, the search landing's and the no-results rails),
         * refreshed by its policies and enriched with the live channels and the view history.
         */
        @Provides
        static RailExpansionUseCase provideRailExpansion(RailRepository railRepository,
                AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
                AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase, GetAccountSegmentsUseCase getAccountSegmentsUseCase,
                GetItemUseCase getCachedTileUseCase, TileEnricher refreshTile, CoroutineScope scope,
                ObserveUserDetailsUseCase observeUserDetailsUseCase, ChannelsRepository channelsRepository,
                DefaultChannelsInputUseCase getDefaultChannelsInputUseCase, Clock clock,
                ViewHistoryRepository viewHistoryRepository, FeatureFlags featureFlags) {
            // One RefreshRailImpl serves both the active refresh policy handler and every throttle
            // built below, so rail refreshes from polling and from the throttle go through the
            // same instance.
            GetRailTilesUseCase refreshRail = new RefreshRailImpl(getAccountDiscoveryContentSegmentsUseCase, railRepository,
                    getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
            // A single calculator reading the injected clock is shared by the rail and tile
            // polling processors, so both measure remaining TTL against the same clock.
            RemainingTtlCalculator remainingTtlCalculator = new RemainingTtlCalculator(clock);
            // The throttle is handed over as a lambda, so each invocation builds a new
            // RailRefreshThrottle with a new TtlRefreshPolicyValidator, all wrapping the same
            // refreshRail. Both enrichers run in the injected scope, and the live channel enricher
            // reads the same clock as the refresh policies. The CreateGetRailInput made here is
            // separate from the one the collection view model builds.
            return new RailExpansionUseCaseImpl(
                    new CreateGetRailInput(railRepository, getAccountDiscoveryContentSegmentsUseCase,
                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getCachedTileUseCase),
                    railRepository,
                    new RailActiveRefreshPolicyHandler(new RailPollingProcessor(remainingTtlCalculator),
                            new TilePollingProcessor(remainingTtlCalculator), refreshRail, refreshTile),
                    () -> new RailRefreshThrottle(new TtlRefreshPolicyValidator(clock), refreshRail),
                    new LiveChannelEnricherImpl(scope, observeUserDetailsUseCase, channelsRepository,
                            getDefaultChannelsInputUseCase, clock),
                    new ViewHistoryEnricherImpl(scope, new ObserveViewHistoryUseCaseImpl(viewHistoryRepository,
                            getAccountDiscoveryContentSegmentsUseCase, getPlayOutContentSegmentsUseCase,
                            getAccountSegmentsUseCase)), featureFlags);
        }

        /**
         * Entered into the Hilt view-model map under CollectionDetailViewModel's class key and
         * paired with provideCollectionDetailKey in KeyModule. The rail comes from the injected
         * RailExpansionUseCase, while retry and pull to refresh get their own rail helpers built
         * below.
         */
        @Provides
        @IntoMap
        @LazyClassKey(CollectionDetailViewModel.class)
        @HiltViewModelMap
        static ViewModel provideCollectionDetailViewModel(SavedStateHandle savedStateHandle,
                FeatureFlags featureFlags, Configs configs, RailRepository railRepository,
                AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
                AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
                GetAccountSegmentsUseCase getAccountSegmentsUseCase, GetItemUseCase getCachedTileUseCase,
                RailExpansionUseCase getRailUseCase, RequestHandler getCastButtonStateUseCase,
                FetchMyStuffUseCase getMyStuffEmptyWidgetUseCase, TileInteractionHandler tileClickHandler,
                AnalyticsListener analytics, AnalyticsTracker userTracking, TrackingController metricTracker,
                IdentifierProvider analyticsInfoProvider, LocationTracker analyticsLocationRepository,
                EventHub eventHub, GetFreshMyStuffUseCase getFreshMyStuff, CooldownChecker pullToRefreshCooldownHandler,
                ResetViewHistoryUseCase invalidateViewHistoryUseCase,
                PullToRefreshTracker pullToRefreshTelemetryTracker, ImpressionSubmitter impressionTracker) {
            // Used only by the retry use case, so a retried rail is requested with input built by
            // this instance, not by the one inside the injected RailExpansionUseCase.
            CreateGetRailInput createGetRailInput = new CreateGetRailInput(railRepository,
                    getAccountDiscoveryContentSegmentsUseCase, getPlayOutContentSegmentsUseCase,
                    getAccountSegmentsUseCase, getCachedTileUseCase);
            // A fresh RefreshRailImpl for pull to refresh, separate from the one inside
            // provideRailExpansion; both read the same injected repository and segment use cases.
            GetRailTilesUseCase refreshRail = new RefreshRailImpl(getAccountDiscoveryContentSegmentsUseCase,
                    railRepository, getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
            // One rail flow instance backs both pull to refresh and the sponsor info provider, so
            // both read the cached rail through the same object.
            RailFlowUseCaseImpl getCachedRail = new RailFlowUseCaseImpl(railRepository);
            // CollectionDetailState reads the route's arguments from the saved state. The sponsor
            // tracking handler gets an immutable single-entry map, so PageSponsorAdId is the only
            // ad id class it has a provider for, and a lookup by any other class finds nothing in
            // that map.
            return new CollectionDetailViewModel(new CollectionDetailState(savedStateHandle), featureFlags, configs,
                    getRailUseCase, getCastButtonStateUseCase, getMyStuffEmptyWidgetUseCase, tileClickHandler,
                    analytics, userTracking, metricTracker,
                    new GridAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository),
                    new RetryRailUseCaseImpl(railRepository, createGetRailInput), eventHub,
                    new PullToRefreshCollectionImpl(railRepository, refreshRail, getCachedRail, getFreshMyStuff,
                            pullToRefreshCooldownHandler, invalidateViewHistoryUseCase, featureFlags),
                    pullToRefreshTelemetryTracker, impressionTracker,
                    new SponsorTrackingHandlerImpl(new AnalyticsSponsorTrackingTracker(analytics),
                            Collections.singletonMap(PageSponsorAdId.class, new RailSponsorAdInfoProvider(getCachedRail))));
        }

        /** The view-all picker's view model: the picked collection's rail, its arguments from BralaFenRoute. */
        @Provides
        @IntoMap
        @LazyClassKey(BralaFenViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBralaFenViewModel(SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
                RailExpansionUseCase getRailUseCase, TileInteractionHandler tileClickHandler, AnalyticsListener analytics) {
            // The picker's arguments come from BralaFenArgs over the saved state, and its rail
            // from the injected RailExpansionUseCase. Unlike the collection view model, it takes
            // no retry, pull-to-refresh or sponsor helpers.
            return new BralaFenViewModel(featureFlags, new BralaFenArgs(savedStateHandle), getRailUseCase,
                    tileClickHandler, analytics);
        }
    }

    /** The key that marks the collection page's view model as one the component makes, joined with ViewModels. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Pairs with provideCollectionDetailViewModel: each class keyed into the view-model map in
         * ViewModels has an entry here under the same class key. Adding or removing a view model
         * there means doing the same here to keep the two in step.
         */
        @Provides
        @IntoMap
        @LazyClassKey(CollectionDetailViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideCollectionDetailKey() {
            return true;
        }

        /**
         * Marks BralaFenViewModel the same way, pairing with provideBralaFenViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(BralaFenViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBralaFenKey() {
            return true;
        }
    }
}
