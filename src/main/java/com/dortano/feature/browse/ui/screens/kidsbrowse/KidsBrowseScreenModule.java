/*
 * Provides the kids home tab's two navigation handlers and two view models to Hilt through nested
 * Dagger modules with static providers. Navigator builds a plain KidsNavigator for the container.
 * For the home screen it builds a KidsBrowseNavigator with the same kinds of tile openers the
 * group page's navigator builds. ViewModels builds the container's view model from the saved state
 * and the home screen's view model around the kids node id. KeyModule lists both view model
 * classes in the key set, and each class appears once in the map and once in the key set under the
 * same class key.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import app.playersession.PlaybackParamsMapper;
import app.ui.MainNavigationEventSource;
import cast.ObserveCastStateUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.TileFactory;
import com.dortano.feature.browse.ui.TileInteractionHandler;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository;
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetKidsBrowseNodeIdUseCase;
import com.dortano.feature.browse.usecase.GetKidsBrowseNodeIdUseCaseImpl;
import com.dortano.feature.browse.usecase.GetKidsPageUseCaseImpl;
import com.dortano.feature.browse.usecase.GetRailSnapshotFlow;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.browse.usecase.RefreshRailUseCase;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.feature.ctasets.CtaSetErrorListener;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseContainerViewModel;
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsNavigationIntent;
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsNavigator;
import com.galratec.navigation.ui.navigation.browse.container.kids.SavedStateIdProvider;
import com.galratec.navigation.ui.navigator.KidsBrowseNavigator;
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile;
import com.galratec.navigation.ui.navigator.common.LiveImageScreenOpener;
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen;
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
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import drawermenuapi.ChromecastDrawerMenuHandler;
import javax.inject.Provider;
import navigation.LocationEvent;
import tracking2.TrackingController;

/**
 * The kids home tab: its container (KidsBrowseContainerFragment, whose graph starts on the kids
 * home) and the kids home screen (KidsBrowseFragment); what their fragments are injected with, in
 * the fragments' component, and their view models, in the view models' component (the key set
 * tells the factory to ask the component). The kids page's openers are built as the browse page's
 * are (BrowseScreenModule.PageNavigator, whose actions menu results and tile lookup it shares).
 */
@Module
public final class KidsBrowseScreenModule {
    /**
     * Only groups the nested modules; the private constructor keeps anything from creating it.
     */
    private KidsBrowseScreenModule() {
    }

    /** What the kids home fragments are injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        /**
         * Private because both of its providers are static.
         */
        private Navigator() {
        }

        /**
         * The container's handler needs only the fragment and analytics. It is unscoped, so each
         * request gets a new KidsNavigator bound to the requesting fragment.
         */
        @Provides
        static NavigationHandler<KidsNavigationIntent> provideKidsContainerNavigator(Fragment fragment,
                AnalyticsListener analytics) {
            return new KidsNavigator(fragment, analytics);
        }

        /** The kids home screen's navigator, with the openers its routes use. */
        @Provides
        static NavigationHandler<KidsBrowseAction> provideKidsBrowseNavigator(Fragment fragment,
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
            // The openers are built as in the group page's navigator, but they are passed in a
            // different order and without a content experience navigator, so the order must follow
            // KidsBrowseNavigator's own constructor. Each call makes new openers. railRepository
            // is wrapped in separate RailFlowUseCaseImpl and PageFetchUseCaseImpl instances.
            // dispatcherProvider, fragment and getCampaignToTrack are each handed to several
            // openers.
            return new KidsBrowseNavigator(fragment, chromecastDrawerMenuHandler,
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
                    new OpenPdpScreenViaTile(new OpenPdpActivity(dispatcherProvider, fragment), dispatcherProvider,
                            getPdpAssetBasicDetailsUseCase, getCachedTileUseCase, new PageFetchUseCaseImpl(railRepository),
                            featureFlags, getCampaignToTrack, fragment, metricTracker),
                    metricTracker, new LiveImageScreenOpener(dispatcherProvider, fragment), new OpenRailTileScreen(fragment),
                    new OpenChannelsScreen(mainNavigationDestinationEvents, selectChannelEventUseCase, getCampaignToTrack));
        }
    }

    /** The kids home's view models. */
    @Module
    public static final class ViewModels {
        /**
         * Private because its providers are static.
         */
        private ViewModels() {
        }

        /**
         * Keyed by KidsBrowseContainerViewModel through LazyClassKey, so the class loads only when
         * the entry is used. The key must match the one on provideContainerKey, because the
         * factory reads this map and the key set together.
         */
        @Provides
        @IntoMap
        @LazyClassKey(KidsBrowseContainerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideKidsBrowseContainerViewModel(SavedStateHandle savedStateHandle,
                MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase) {
            // The saved state handle goes in wrapped in a SavedStateIdProvider. The home screen's
            // view model below receives the handle directly instead.
            return new KidsBrowseContainerViewModel(new SavedStateIdProvider(savedStateHandle),
                    observeMainBottomNavigationEventsUseCase);
        }

        /** The kids page is the one of the menu's kids item (its node id). */
        @Provides
        @IntoMap
        @LazyClassKey(KidsBrowseViewModel.class)
        @HiltViewModelMap
        static ViewModel provideKidsBrowseViewModel(SavedStateHandle savedStateHandle, Provider<Configs> configs,
                FeatureFlags featureFlags, GetTileUseCase2 getPage, GetRailSnapshotFlow getKidsBrowseMenuItem,
                ClearPageCacheUseCase getRetryPageUseCase, RefreshRailUseCase pullToRefreshPage,
                PullToRefreshTracker pullToRefreshTelemetryTracker, TileFactory ctaClickHandler,
                TileInteractionHandler tileClickHandler, CtaSetErrorListener ctaSetReportManager,
                MyStuffCtaRepository myStuffCtaHandler, AnalyticsTracker userTracking,
                LocationListener<LocationEvent> analyticsLocationTracker, RequestHandler getCastButtonStateUseCase,
                GetAppLogoUseCase getAppLogoUseCase) {
            // One node id use case serves two readers: the page use case and the view model
            // itself. On retry, the view model reads the first id to clear that page's cache and
            // then loads the page again through the page use case. If that first id is null, the
            // clear is skipped but the reload still runs. Sharing this instance keeps both reads
            // going through the same object built from getKidsBrowseMenuItem.
            GetKidsBrowseNodeIdUseCase getKidsBrowseNodeId = new GetKidsBrowseNodeIdUseCaseImpl(getKidsBrowseMenuItem);
            // configs stays a Provider, so the view model resolves Configs only when it calls get;
            // it does this on each CTA click to build the tile's parameters. The handle goes in
            // unwrapped because the view model reads targetRailLinkId from it itself. Arguments
            // are positional and must follow the constructor's order.
            return new KidsBrowseViewModel(savedStateHandle, configs, featureFlags,
                    new GetKidsPageUseCaseImpl(getPage, getKidsBrowseNodeId), getKidsBrowseNodeId, getRetryPageUseCase,
                    pullToRefreshPage, pullToRefreshTelemetryTracker, ctaClickHandler, tileClickHandler,
                    ctaSetReportManager, myStuffCtaHandler, userTracking, analyticsLocationTracker,
                    getCastButtonStateUseCase, getAppLogoUseCase);
        }
    }

    /** The keys that mark the kids home's view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Private, as its providers are static.
         */
        private KeyModule() {
        }

        /**
         * Must carry the same class key as provideKidsBrowseContainerViewModel's map entry.
         */
        @Provides
        @IntoMap
        @LazyClassKey(KidsBrowseContainerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideContainerKey() {
            // The value is not what counts; the key's presence in the set is.
            return true;
        }

        /**
         * Pairs with provideKidsBrowseViewModel's map entry through the same KidsBrowseViewModel
         * key.
         */
        @Provides
        @IntoMap
        @LazyClassKey(KidsBrowseViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // As with the container key, only the key's presence in the set matters.
            return true;
        }
    }
}
