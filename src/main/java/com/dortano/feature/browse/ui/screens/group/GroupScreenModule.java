/*
 * Wires the group page into Hilt through three nested Dagger modules, whose static providers the
 * generated components call. Navigator builds the page's NavigationHandler from the injected
 * fragment and a set of tile openers. ViewModels builds the page's view model and adds it to the
 * view model map. KeyModule adds the same class to the key set, which Hilt's view model factory
 * reads together with that map, so the two entries only work as a pair. No provider carries a
 * scope, so each request builds new openers and helpers around the injected collaborators they
 * share.
 */
package com.dortano.feature.browse.ui.screens.group;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import app.groupdetail.GroupDetailViewModel;
import app.playersession.PlaybackParamsMapper;
import app.ui.MainNavigationEventSource;
import cast.ObserveCastStateUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.ui.NumberedCollectionTrackerImpl;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.TileFactory;
import com.dortano.feature.browse.ui.TileInteractionHandler;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository;
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId;
import com.dortano.feature.browse.ui.sponsor.RailSponsorAdInfoProvider;
import com.dortano.feature.browse.repository.BrandLogoTimestampRepository;
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCaseImpl2;
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.browse.usecase.RefreshRailUseCase;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.feature.ctasets.CtaSetErrorListener;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker;
import com.galratec.analytics.sponsortracking.SponsorTrackingHandlerImpl;
import com.galratec.eventhub.EventHub;
import com.galratec.navigation.ui.navigator.GroupDetailNavigator;
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator;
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
import java.util.Collections;
import navigation.LocationEvent;
import tracking2.TrackingController;

/**
 * The group page that a rail or a tile opens (GroupDetailFragment, its route GroupDetailRoute,
 * registered in the browse container's destinations): its navigator for the fragments' component,
 * with the openers its tile routes use (as the browse page's), and its view model for the view
 * models' component: the page by the group's id (as the browse page loads its section), its retry
 * and pull to refresh, the My Stuff CTA states of its tiles and the sponsor tracking of its rails.
 */
@Module
public final class GroupScreenModule {
    /**
     * Holds no providers of its own and only groups the nested modules; the private constructor
     * keeps it from being created.
     */
    private GroupScreenModule() {
    }

    /** The group page's navigator, for the injected fragment. */
    @Module
    public static final class Navigator {
        /**
         * Private because the only provider is static, and Dagger needs no module instance to call
         * it.
         */
        private Navigator() {
        }

        /**
         * Unscoped, so each fragment that asks for this handler gets a new navigator whose openers
         * are bound to that fragment. Several collaborators go to more than one opener:
         * getCampaignToTrack goes to the channels, detail and playlist openers, and
         * getCachedTileUseCase goes to the detail and paywall openers. dispatcherProvider and
         * fragment go to most of them.
         */
        @Provides
        static NavigationHandler<GroupDetailAction> provideGroupDetailNavigator(Fragment fragment,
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
            // Arguments are positional, so their order must follow GroupDetailNavigator's
            // constructor. railRepository is wrapped twice: once in a PageFetchUseCaseImpl for the
            // detail opener and once in a RailFlowUseCaseImpl for the playback origin lookup. The
            // player opener nests the cast holder inside OpenPlayerScreenWithPlaybackSource. The
            // paywall screen receives configs::get, a method reference bound to the injected
            // Configs, so Configs.get runs each time the reference is invoked rather than once
            // here.
            return new GroupDetailNavigator(fragment,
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
                    chromecastDrawerMenuHandler, metricTracker, new LiveImageScreenOpener(dispatcherProvider, fragment),
                    new OpenRailTileScreen(fragment), new ContentExperienceNavigator(fragment));
        }
    }

    /** The group page's view model; its arguments are the route's, from the saved state. */
    @Module
    public static final class ViewModels {
        /**
         * Private for the same reason as Navigator's constructor: the provider is static.
         */
        private ViewModels() {
        }

        /**
         * IntoMap together with HiltViewModelMap adds this provider to the map that Hilt's view
         * model factory uses. LazyClassKey keys the entry by class without loading that class
         * until it is needed. The key spells out the screen's view model by its full name because
         * the simple name GroupDetailViewModel is already imported for a different class.
         */
        @Provides
        @IntoMap
        @LazyClassKey(com.dortano.feature.browse.ui.screens.group.GroupDetailViewModel.class)
        @HiltViewModelMap
        static ViewModel provideGroupDetailViewModel(SavedStateHandle savedStateHandle,
                FeatureFlags featureFlags, Configs configs, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                GetTileUseCase2 getPage, RequestHandler getCastButtonStateUseCase,
                TileInteractionHandler tileClickHandler, TileFactory ctaClickHandler,
                MyStuffCtaRepository myStuffCtaHandler, AnalyticsListener analytics, AnalyticsTracker userTracking,
                TrackingController metricTracker, LocationListener<LocationEvent> analyticsLocationTracker,
                ClearPageCacheUseCase retryPageUseCase, CtaSetErrorListener ctaSetReportManager,
                RefreshRailUseCase pullToRefreshPage, PullToRefreshTracker pullToRefreshTelemetryTracker,
                EventHub eventHub, ImpressionSubmitter impressionTracker, RailRepository railRepository,
                GetCurrentPersonaAutoplayPreviewsUseCase isCurrentPersonaAutoplayPreviews,
                BrandLogoTimestampRepository brandLogoTimestampRepository) {
            // The full name is needed again here, since the first argument is the imported
            // GroupDetailViewModel built from the saved state handle. Positional arguments must
            // follow the constructor's order. analytics reaches both the view model and the
            // sponsor tracker. userTracking and featureFlags go in directly and also inside the
            // numbered collection tracker. The sponsor handler's map comes from
            // Collections.singletonMap, which is immutable with one entry, so PageSponsorAdId is
            // its only key; that key's provider reads rails through its own RailFlowUseCaseImpl.
            return new com.dortano.feature.browse.ui.screens.group.GroupDetailViewModel(
                    new GroupDetailViewModel(savedStateHandle), featureFlags, configs, getCurrentPersonaUseCase,
                    getPage, getCastButtonStateUseCase, tileClickHandler, ctaClickHandler, myStuffCtaHandler,
                    analytics, userTracking, metricTracker, analyticsLocationTracker,
                    new NumberedCollectionTrackerImpl(userTracking, featureFlags, isCurrentPersonaAutoplayPreviews), retryPageUseCase,
                    ctaSetReportManager, pullToRefreshPage, pullToRefreshTelemetryTracker, eventHub, impressionTracker,
                    new SponsorTrackingHandlerImpl(new AnalyticsSponsorTrackingTracker(analytics),
                            Collections.singletonMap(PageSponsorAdId.class,
                                    new RailSponsorAdInfoProvider(new RailFlowUseCaseImpl(railRepository)))),
                    new BrandLogoTimestampUseCaseImpl2(brandLogoTimestampRepository));
        }
    }

    /** The key that marks the group page's view model as one the component makes, joined with ViewModels. */
    @Module
    public static final class KeyModule {
        /**
         * Private, since the module has only a static provider.
         */
        private KeyModule() {
        }

        /**
         * The key set and the view model map are read together, so this key must name exactly the
         * same class as the one on provideGroupDetailViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(com.dortano.feature.browse.ui.screens.group.GroupDetailViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideGroupDetailKey() {
            // Only the key's presence in the set matters; the value true carries nothing more.
            return true;
        }
    }
}
