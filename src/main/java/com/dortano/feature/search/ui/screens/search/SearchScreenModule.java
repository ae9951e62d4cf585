package com.dortano.feature.search.ui.screens.search;

import accessibility.AccessibilityStateProvider;
import analytics.navigation.SearchAnalyticsLocation;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import app.features.FeatureFlags;
import app.playersession.PlaybackParamsMapper;
import app.search.contextmenu.ContextMenuAvailability;
import app.search.contextmenu.DefaultContextMenuProvider;
import app.ui.MainNavigationEventSource;
import cast.ObserveCastStateUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.browse.livechannels.LiveChannelEnricherImpl;
import com.dortano.feature.browse.refreshpolicy.RailActiveRefreshPolicyHandler;
import com.dortano.feature.browse.refreshpolicy.RailPollingProcessor;
import com.dortano.feature.browse.refreshpolicy.RailRefreshThrottle;
import com.dortano.feature.browse.refreshpolicy.RemainingTtlCalculator;
import com.dortano.feature.browse.refreshpolicy.TilePollingProcessor;
import com.dortano.feature.browse.refreshpolicy.TtlRefreshPolicyValidator;
import com.dortano.feature.browse.usecase.CreateGetRailInput;
import com.dortano.feature.browse.usecase.GetRailTilesUseCase;
import com.dortano.feature.browse.usecase.RailExpansionUseCase;
import com.dortano.feature.browse.usecase.RailExpansionUseCaseImpl;
import com.dortano.feature.browse.usecase.RefreshRailImpl;
import com.dortano.feature.browse.usecase.TileEnricher;
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricherImpl;
import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;
import com.galratec.feature.viewhistory.usecase.ObserveViewHistoryUseCase;
import com.galratec.feature.viewhistory.usecase.ObserveViewHistoryUseCaseImpl;
import analytics.navigation.SearchAnalyticsTracker;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.feature.account.usecase.CheckContentSegmentsImpl;
import com.dortano.player.usecase.sle.GetSlePrivacyRestrictionUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.channels.repository.ChannelsRepository;
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.search.RecentSearchPreferences;
import com.dortano.feature.search.SearchPreferencesDataStoreProvider;
import com.dortano.feature.search.repository.RecentSearchRepository;
import com.dortano.feature.search.repository.RecentSearchRepositoryImpl;
import com.dortano.feature.search.ui.mappers.UniqueModelToUiModelMapperImpl;
import com.dortano.feature.search.usecase.AddRecentSearchTermUseCaseImpl;
import com.dortano.feature.search.usecase.GetChannelTileUseCaseImpl;
import com.dortano.feature.search.usecase.GetEmptySearchCollectionUseCaseImpl;
import com.dortano.feature.search.usecase.GetEmptySearchGroupImpl;
import com.dortano.feature.search.usecase.GetNoResultsCollectionUseCaseImpl;
import com.dortano.feature.search.usecase.GetRecentSearchesUseCaseImpl;
import com.dortano.feature.search.usecase.GetSleContentExperienceFeaturesUseCaseImpl;
import com.dortano.feature.search.usecase.RecentSearchSource;
import com.dortano.feature.search.usecase.RemoveRecentSearchImpl;
import com.dortano.feature.search.usecase.SearchQueryUseCase;
import com.dortano.feature.search.usecase.SearchResultUseCase;
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromUniqueModelUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.player.usecase.sle.GetSlePrivacyRestrictionUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.core.asset.usecase.GetFreshAsset;
import com.galratec.eventhub.EventHub;
import com.galratec.navigation.ui.navigator.SearchNavigator;
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile;
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaUniqueModel;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaUniqueModel;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaUniqueModel;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenWithPlaybackSource;
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithCoreSessionItem;
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenTrailerViaUniqueModel;
import com.galratec.navigation.ui.navigator.dorvenia.CastTileUseCaseHolder;
import com.selnelix.domain.common.Transformer;
import com.selnelix.player.model.VideoMetaData;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import notificationevents.InAppNotificationEvents;
import tracking2.TrackingController;

/**
 * The search tab's screen (SearchFragment): its navigator with the tile and unique-model openers,
 * for the fragments' component; its view model with the recent searches, landing page, no-results
 * rail, result tiles and tile clicks, for the view models' component; the recent searches' store,
 * one for the app.
 */
@Module
public final class SearchScreenModule {
    private SearchScreenModule() {
    }

    /** The recent searches of each persona, in their preferences file (one data store for the app). */
    @Module
    public static final class RecentSearches {
        private RecentSearches() {
        }

        @Provides
        @Singleton
        static RecentSearchRepository provideRecentSearchRepository(@ApplicationContext Context context) {
            return new RecentSearchRepositoryImpl(
                    SearchPreferencesDataStoreProvider.provideDataStore(new RecentSearchPreferences(), context));
        }
    }

    /** The search screen's navigator, with the openers its routes use. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<SearchScreenAction> provideSearchNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, MainNavigationEventSource mainNavigationDestinationEvents,
                SelectChannelEventUseCase selectChannelEventUseCase, RailTileLookup getCampaignToTrack,
                GetPdpAssetBasicDetailsUseCase getPdpAssetBasicDetailsUseCase, GetItemUseCase getCachedTileUseCase,
                RailRepository railRepository, FeatureFlags featureFlags, TrackingController metricTracker,
                PlaybackParamsMapper castPlaybackAssetUseCase, GetItemBasicDetailsUseCase2 getItemBasicDetailsFromTile,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                GetTileUseCase2 getCachedPageUseCase, IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase,
                Configs configs, WebPurchaseConfig billingPartnerDataProvider, FetchServiceUseCase getLiveChannelTile,
                ItemBasicDetailsSource itemBasicDetailsSource, GetFreshAsset getFreshAsset) {
            GetSlePrivacyRestrictionUseCase getSlePrivacyRestrictionUseCase =
                    new GetSlePrivacyRestrictionUseCaseImpl(getFreshAsset);
            OpenPdpActivity openPdpActivity = new OpenPdpActivity(dispatcherProvider, fragment);
            OpenPaywallScreen openPaywallScreen = new OpenPaywallScreen(dispatcherProvider, fragment,
                    new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                    configs::get, billingPartnerDataProvider);
            GetItemBasicDetailsFromUniqueModelUseCase getItemBasicDetailsFromUniqueModel =
                    new GetItemBasicDetailsFromUniqueModelUseCase(itemBasicDetailsSource);
            OpenPlayerWithCoreSessionItem openPlayerWithCoreSessionItem = new OpenPlayerWithCoreSessionItem(
                    dispatcherProvider, fragment, observeCastStateUseCase, castPlaybackAssetUseCase);
            return new SearchNavigator(fragment,
                    new OpenPdpScreenViaTile(openPdpActivity, dispatcherProvider, getPdpAssetBasicDetailsUseCase,
                            getCachedTileUseCase, new PageFetchUseCaseImpl(railRepository), featureFlags,
                            getCampaignToTrack, fragment, metricTracker),
                    new OpenPdpScreenViaUniqueModel(openPdpActivity, dispatcherProvider,
                            getItemBasicDetailsFromUniqueModel, metricTracker),
                    new OpenChannelsScreen(mainNavigationDestinationEvents, selectChannelEventUseCase, getCampaignToTrack),
                    new OpenPlaylistScreenViaTile(dispatcherProvider, fragment, getCampaignToTrack),
                    new OpenPaywallScreenViaTile(openPaywallScreen, dispatcherProvider, getCachedTileUseCase,
                            getLiveChannelTile),
                    new OpenPaywallScreenViaUniqueModel(openPaywallScreen, dispatcherProvider, getLiveChannelTile),
                    new OpenPlayerScreenViaTile(dispatcherProvider, new DefaultOriginMapper(),
                            new OpenPlayerScreenWithPlaybackSource(dispatcherProvider, fragment,
                                    new CastTileUseCaseHolder(castPlaybackAssetUseCase, getItemBasicDetailsFromTile,
                                            anyAssetToVideoMetaDataConverter, shouldApplyCoppaUseCase),
                                    observeCastStateUseCase, featureFlags),
                            new GetPlaybackOriginFromTile(new RailFlowUseCaseImpl(railRepository), getCachedPageUseCase)),
                    new OpenPlayerScreenViaUniqueModel(dispatcherProvider, openPlayerWithCoreSessionItem,
                            getItemBasicDetailsFromUniqueModel, anyAssetToVideoMetaDataConverter,
                            shouldApplyCoppaUseCase, getSlePrivacyRestrictionUseCase),
                    new OpenTrailerViaUniqueModel(dispatcherProvider, openPlayerWithCoreSessionItem,
                            getItemBasicDetailsFromUniqueModel, anyAssetToVideoMetaDataConverter,
                            shouldApplyCoppaUseCase));
        }
    }

    /** The search screen's view model. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap
        static ViewModel provideSearchViewModel(SearchQueryUseCase searchFormatCollectionUseCase,
                MenuRepository menuRepository, RailRepository railRepository,
                AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
                AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
                GetAccountSegmentsUseCase getAccountSegmentsUseCase, TileEnricher refreshTile,
                ViewHistoryRepository viewHistoryRepository,
                GetTileUseCase2 getPageUseCase, RecentSearchRepository recentSearchRepository,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, CurrentPersonaSource observeCurrentPersonaUseCase,
                CoroutineScope scope, ObserveUserDetailsUseCase observeUserDetailsUseCase,
                DefaultChannelsInputUseCase getDefaultChannelsInputUseCase, GetBelleRoUseCase getBelleRoUseCase,
                ChannelsRepository channelsRepository, FeatureFlags featureFlags, Configs configs, Clock clock,
                InAppNotificationEvents inAppNotificationEvents, GetItemUseCase getCachedTileUseCase,
                FetchServiceUseCase getLiveChannelTile, GetFreshAsset getFreshAsset,
                SearchResultUseCase getSearchTileUseCase,
                IdentifierProvider analyticsInfoProvider, LocationTracker analyticsLocationRepository,
                AnalyticsListener analytics,
                EventHub eventHub, MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase,
                ImpressionSubmitter impressionTracker, AccessibilityStateProvider accessibilityManager) {
            RailExpansionUseCase getRailUseCase = railExpansion(railRepository, getAccountDiscoveryContentSegmentsUseCase,
                    getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getCachedTileUseCase, refreshTile,
                    scope, observeUserDetailsUseCase, channelsRepository, getDefaultChannelsInputUseCase, clock,
                    new ObserveViewHistoryUseCaseImpl(viewHistoryRepository, getAccountDiscoveryContentSegmentsUseCase,
                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase), featureFlags);
            CheckContentSegmentsImpl checkContentSegments = new CheckContentSegmentsImpl(observeUserDetailsUseCase);
            RecentSearchSource getSleContentExperienceFeaturesUseCase =
                    new GetSleContentExperienceFeaturesUseCaseImpl(getFreshAsset, configs);
            return new SearchViewModel(searchFormatCollectionUseCase,
                    new GetEmptySearchCollectionUseCaseImpl(menuRepository, getRailUseCase),
                    new GetEmptySearchGroupImpl(configs, getPageUseCase),
                    new GetNoResultsCollectionUseCaseImpl(menuRepository, getRailUseCase),
                    new GetRecentSearchesUseCaseImpl(recentSearchRepository, observeCurrentPersonaUseCase),
                    new AddRecentSearchTermUseCaseImpl(recentSearchRepository, getCurrentPersonaUseCase),
                    new RemoveRecentSearchImpl(recentSearchRepository, getCurrentPersonaUseCase),
                    new UniqueModelToUiModelMapperImpl(scope, observeUserDetailsUseCase, getDefaultChannelsInputUseCase,
                            new ContextMenuAvailability(featureFlags), getBelleRoUseCase, channelsRepository,
                            featureFlags, configs::get, clock),
                    featureFlags, configs, inAppNotificationEvents,
                    new SearchTileClickHandlerImpl(clock, getCachedTileUseCase, checkContentSegments, featureFlags,
                            getLiveChannelTile, new DestinationMapper(), new PageFetchUseCaseImpl(railRepository),
                            getSleContentExperienceFeaturesUseCase),
                    new SearchUniqueTileClickHandlerImpl(featureFlags, clock, getSearchTileUseCase,
                            checkContentSegments, new DefaultContextMenuProvider(),
                            new GetChannelTileUseCaseImpl(channelsRepository, getDefaultChannelsInputUseCase),
                            getSleContentExperienceFeaturesUseCase),
                    getSearchTileUseCase,
                    new SearchAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository), analytics, eventHub,
                    observeMainBottomNavigationEventsUseCase, impressionTracker, accessibilityManager);
        }
    }

    /**
     * A rail by its id (the search landing's and the no-results rails), refreshed by its policies
     * and enriched with the live channels and the view history.
     */
    private static RailExpansionUseCase railExpansion(RailRepository railRepository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase, GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetItemUseCase getCachedTileUseCase, TileEnricher refreshTile, CoroutineScope scope,
            ObserveUserDetailsUseCase observeUserDetailsUseCase, ChannelsRepository channelsRepository,
            DefaultChannelsInputUseCase getDefaultChannelsInputUseCase, Clock clock,
            ObserveViewHistoryUseCase observeViewHistoryUseCase, FeatureFlags featureFlags) {
        GetRailTilesUseCase refreshRail = new RefreshRailImpl(getAccountDiscoveryContentSegmentsUseCase, railRepository,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
        RemainingTtlCalculator remainingTtlCalculator = new RemainingTtlCalculator(clock);
        return new RailExpansionUseCaseImpl(
                new CreateGetRailInput(railRepository, getAccountDiscoveryContentSegmentsUseCase,
                        getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase, getCachedTileUseCase),
                railRepository,
                new RailActiveRefreshPolicyHandler(new RailPollingProcessor(remainingTtlCalculator),
                        new TilePollingProcessor(remainingTtlCalculator), refreshRail, refreshTile),
                () -> new RailRefreshThrottle(new TtlRefreshPolicyValidator(clock), refreshRail),
                new LiveChannelEnricherImpl(scope, observeUserDetailsUseCase, channelsRepository,
                        getDefaultChannelsInputUseCase, clock),
                new ViewHistoryEnricherImpl(scope, observeViewHistoryUseCase), featureFlags);
    }

    /** The key that marks the search screen's view model as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideSearchKey() {
            return true;
        }
    }
}
