/*
 * Provides Dagger bindings for the search and kids search screens, split into nested modules.
 * RecentSearches makes one repository over a preferences DataStore, which the view models'
 * recent-search use cases all share. Navigator wraps the injected Fragment in a NavigationHandler
 * made of route openers. It makes some helpers once and shares them across routes. ViewModels
 * builds each view model and adds it to Hilt's view-model map under its class key. KeyModule adds
 * the same two classes to the key set, so the two lists must change together.
 */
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
import com.dortano.feature.browse.usecase.RailExpansionUseCase;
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
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchNavigationIntent;
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchTileClickHandlerImpl;
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchViewModel;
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
import com.galratec.navigation.ui.navigator.KidsSearchNavigator;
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
 * The search tab's screen (SearchFragment, and the kids profile's KidsSearchFragment): its navigator with the tile and unique-model openers,
 * for the fragments' component; its view model with the recent searches, landing page, no-results
 * rail, result tiles and tile clicks, for the view models' component; the recent searches' store,
 * one for the app.
 */
@Module
public final class SearchScreenModule {
    /**
     * Only nested modules and static provisions live here, so the outer class is never
     * instantiated.
     */
    private SearchScreenModule() {
    }

    /** The recent searches of each persona, in their preferences file (one data store for the app). */
    @Module
    public static final class RecentSearches {
        /**
         * Holds one static provision, so it has no instances.
         */
        private RecentSearches() {
        }

        /**
         * Singleton, so provideDataStore is called once per component and every recent-search use
         * case works on the same store. The persona comes from the use cases, which are given a
         * persona source, not from this repository.
         */
        @Provides
        @Singleton
        static RecentSearchRepository provideRecentSearchRepository(@ApplicationContext Context context) {
            // The application context is used because this singleton can outlive any activity or
            // fragment that could otherwise be held.
            return new RecentSearchRepositoryImpl(
                    SearchPreferencesDataStoreProvider.provideDataStore(new RecentSearchPreferences(), context));
        }
    }

    /** The search screen's navigator, with the openers its routes use. */
    @Module
    public static final class Navigator {
        /**
         * Static provisions only; both navigators are rebuilt for each injection because neither
         * is scoped.
         */
        private Navigator() {
        }

        /**
         * Unscoped: each injection builds a new navigator and every opener around the given
         * Fragment. Several parameter names do not match their types, for example
         * getCampaignToTrack is a RailTileLookup and getCachedPageUseCase a GetTileUseCase2, and
         * Dagger wires them by type alone.
         */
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
            // Used only by OpenPlayerScreenViaUniqueModel; it reads assets through the injected
            // GetFreshAsset.
            GetSlePrivacyRestrictionUseCase getSlePrivacyRestrictionUseCase =
                    new GetSlePrivacyRestrictionUseCaseImpl(getFreshAsset);
            // One OpenPdpActivity is shared by the tile and unique-model PDP openers, so both
            // start the details screen through the same object.
            OpenPdpActivity openPdpActivity = new OpenPdpActivity(dispatcherProvider, fragment);
            // One paywall opener is shared by the tile and unique-model paywall routes.
            // configs::get passes config lookup as a function reference rather than the whole
            // Configs.
            OpenPaywallScreen openPaywallScreen = new OpenPaywallScreen(dispatcherProvider, fragment,
                    new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                    configs::get, billingPartnerDataProvider);
            // Shared by the unique-model PDP, player and trailer openers, so all three resolve
            // basic details from the same ItemBasicDetailsSource.
            GetItemBasicDetailsFromUniqueModelUseCase getItemBasicDetailsFromUniqueModel =
                    new GetItemBasicDetailsFromUniqueModelUseCase(itemBasicDetailsSource);
            // Shared by the unique-model player and trailer openers. Tile playback goes instead
            // through OpenPlayerScreenWithPlaybackSource and a CastTileUseCaseHolder.
            OpenPlayerWithCoreSessionItem openPlayerWithCoreSessionItem = new OpenPlayerWithCoreSessionItem(
                    dispatcherProvider, fragment, observeCastStateUseCase, castPlaybackAssetUseCase);
            // Openers are positional, in this order: PDP via tile, PDP via unique model, channels,
            // playlist, paywall via tile, paywall via unique model, player via tile, player via
            // unique model, and trailer. Two separate helpers are made over railRepository:
            // PageFetchUseCaseImpl for the tile PDP route and RailFlowUseCaseImpl for the tile
            // player's playback origin. A new DefaultOriginMapper is made for the tile player.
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

        /** The kids search screen's navigator: a tile opens the player, the paywall or the details page. */
        @Provides
        static NavigationHandler<KidsSearchNavigationIntent> provideKidsSearchNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, FeatureFlags featureFlags, TrackingController metricTracker,
                PlaybackParamsMapper castPlaybackAssetUseCase,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, Configs configs,
                WebPurchaseConfig billingPartnerDataProvider, FetchServiceUseCase getLiveChannelTile,
                ItemBasicDetailsSource itemBasicDetailsSource, GetFreshAsset getFreshAsset) {
            // The only helper shared here: the kids PDP and player openers both read basic details
            // through it.
            GetItemBasicDetailsFromUniqueModelUseCase getItemBasicDetailsFromUniqueModel =
                    new GetItemBasicDetailsFromUniqueModelUseCase(itemBasicDetailsSource);
            // Three routes, all by unique model, in the order PDP, paywall and player. The kids
            // navigator has no tile, channels, playlist or trailer openers, and each of its other
            // helpers is built inline for one opener.
            return new KidsSearchNavigator(
                    new OpenPdpScreenViaUniqueModel(new OpenPdpActivity(dispatcherProvider, fragment), dispatcherProvider,
                            getItemBasicDetailsFromUniqueModel, metricTracker),
                    new OpenPaywallScreenViaUniqueModel(new OpenPaywallScreen(dispatcherProvider, fragment,
                            new ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase, featureFlags),
                            configs::get, billingPartnerDataProvider), dispatcherProvider, getLiveChannelTile),
                    new OpenPlayerScreenViaUniqueModel(dispatcherProvider, new OpenPlayerWithCoreSessionItem(
                            dispatcherProvider, fragment, observeCastStateUseCase, castPlaybackAssetUseCase),
                            getItemBasicDetailsFromUniqueModel, anyAssetToVideoMetaDataConverter,
                            shouldApplyCoppaUseCase, new GetSlePrivacyRestrictionUseCaseImpl(getFreshAsset)));
        }
    }

    /** The search screen's view model. */
    @Module
    public static final class ViewModels {
        /**
         * Static provisions only; the class is never instantiated.
         */
        private ViewModels() {
        }

        /**
         * Unscoped provision added to Hilt's view-model map. LazyClassKey keys the entry by
         * SearchViewModel's class without loading that class when the map is built.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap
        static ViewModel provideSearchViewModel(SearchQueryUseCase searchFormatCollectionUseCase,
                MenuRepository menuRepository, RailRepository railRepository, RailExpansionUseCase getRailUseCase,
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
            // One instance goes to both click handlers, so rail-tile and search-result clicks
            // check content segments against the same user-details source.
            CheckContentSegmentsImpl checkContentSegments = new CheckContentSegmentsImpl(observeUserDetailsUseCase);
            // Declared as RecentSearchSource but built from
            // GetSleContentExperienceFeaturesUseCaseImpl over fresh assets and configs. The same
            // instance goes to both click handlers below.
            RecentSearchSource getSleContentExperienceFeaturesUseCase =
                    new GetSleContentExperienceFeaturesUseCaseImpl(getFreshAsset, configs);
            // Arguments are positional. The order is the query use case, the landing collection,
            // the landing group and the no-results rail, then recent-search read, add and remove.
            // The UI mapper, flags, configs and notifications come next, followed by the two click
            // handlers, the result use case, then analytics and navigation events. The landing
            // collection and the no-results rail are built from the same menu repository and rail
            // expansion use case. getSearchTileUseCase goes both to the unique-tile click handler
            // and straight to the view model.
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

        /** The kids search screen's view model: the search, its recent searches and the result tiles. */
        @Provides
        @IntoMap
        @LazyClassKey(KidsSearchViewModel.class)
        @HiltViewModelMap
        static ViewModel provideKidsSearchViewModel(SearchQueryUseCase searchFormatCollectionUseCase,
                RecentSearchRepository recentSearchRepository, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                CurrentPersonaSource observeCurrentPersonaUseCase, CoroutineScope scope,
                ObserveUserDetailsUseCase observeUserDetailsUseCase,
                DefaultChannelsInputUseCase getDefaultChannelsInputUseCase, GetBelleRoUseCase getBelleRoUseCase,
                ChannelsRepository channelsRepository, FeatureFlags featureFlags, Configs configs, Clock clock,
                InAppNotificationEvents inAppNotificationEvents, SearchResultUseCase getSearchTileUseCase,
                IdentifierProvider analyticsInfoProvider, LocationTracker analyticsLocationRepository,
                AnalyticsListener analytics, EventHub eventHub,
                MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase,
                ImpressionSubmitter impressionTracker, AccessibilityStateProvider accessibilityManager) {
            // Leaves out the landing collection, landing group, no-results rail, rail click
            // handler and Configs, and orders its arguments differently from SearchViewModel: the
            // analytics tracker comes before getSearchTileUseCase. KidsSearchTileClickHandlerImpl
            // gets its own CheckContentSegmentsImpl and the same result use case that the view
            // model receives.
            return new KidsSearchViewModel(searchFormatCollectionUseCase,
                    new GetRecentSearchesUseCaseImpl(recentSearchRepository, observeCurrentPersonaUseCase),
                    new AddRecentSearchTermUseCaseImpl(recentSearchRepository, getCurrentPersonaUseCase),
                    new RemoveRecentSearchImpl(recentSearchRepository, getCurrentPersonaUseCase),
                    new UniqueModelToUiModelMapperImpl(scope, observeUserDetailsUseCase, getDefaultChannelsInputUseCase,
                            new ContextMenuAvailability(featureFlags), getBelleRoUseCase, channelsRepository,
                            featureFlags, configs::get, clock),
                    featureFlags, inAppNotificationEvents,
                    new KidsSearchTileClickHandlerImpl(clock, getSearchTileUseCase,
                            new CheckContentSegmentsImpl(observeUserDetailsUseCase)),
                    new SearchAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository), getSearchTileUseCase,
                    analytics, eventHub, observeMainBottomNavigationEventsUseCase, impressionTracker,
                    accessibilityManager);
        }
    }

    /** The key that marks the search screen's view model as one the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Static key provisions only; never instantiated.
         */
        private KeyModule() {
        }

        /**
         * The true value carries no meaning; only the presence of the SearchViewModel key in the
         * key set counts.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideSearchKey() {
            // Any boolean would do; Dagger needs some value for the map entry.
            return true;
        }

        /**
         * Pairs with provideKidsSearchViewModel: without this key, the map entry in ViewModels
         * would be left out of the key set that lists the view models built there.
         */
        @Provides
        @IntoMap
        @LazyClassKey(KidsSearchViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKidsSearchKey() {
            // The value is unused, as with provideSearchKey.
            return true;
        }
    }
}
