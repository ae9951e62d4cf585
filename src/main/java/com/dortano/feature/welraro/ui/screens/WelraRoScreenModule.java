/*
 * Builds the interactive schedule's dependency graphs by hand inside static provider methods.
 * Navigator builds a WelraRoNavigator per request from three tile openers: PDP, player and
 * paywall, each tied to the injected fragment. ViewModels builds WelraRoViewModel around one
 * ScheduleRepository, which feeds the schedule, window, retry and passive-refresh use cases. It
 * also shares single instances of the cached-schedule use case and the CTA click handler between
 * collaborators. KeyModule registers the same class key in Hilt's key set, so the view-model
 * factory knows to ask the component for this view model.
 */
package com.dortano.feature.welraro.ui.screens;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import app.playersession.PlaybackParamsMapper;
import cast.ObserveCastStateUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl;
import com.dortano.feature.browse.refreshpolicy.RemainingTtlCalculator;
import com.dortano.feature.browse.refreshpolicy.SchedulePassiveRefreshPolicyHandler;
import com.dortano.feature.browse.refreshpolicy.TilePollingProcessor;
import com.dortano.feature.browse.refreshpolicy.TtlRefreshPolicyValidator;
import com.dortano.feature.browse.repository.RailRepository;
import com.dortano.feature.browse.repository.ScheduleRepository;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.GetRailUseCaseImpl;
import com.dortano.feature.browse.usecase.GetScheduleUseCaseImpl;
import com.dortano.feature.browse.usecase.GetScheduleWindowUseCaseImpl;
import com.dortano.feature.browse.usecase.GetTileUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.PageFetchUseCaseImpl;
import com.dortano.feature.browse.usecase.RailFlowUseCaseImpl;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.browse.usecase.RefreshScheduleImpl;
import com.dortano.feature.browse.usecase.RetryScheduleUseCaseImpl;
import com.dortano.feature.browse.usecase.TileEnricher;
import com.dortano.feature.ctasets.CtaSetErrorListener;
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2;
import com.dortano.feature.welraro.ui.DefaultCtaClickHandler;
import com.dortano.feature.welraro.ui.ScheduleFocusIndexResolver;
import com.dortano.feature.welraro.ui.WelraRoTileClickHandling;
import com.dortano.feature.welraro.ui.mystuff.MyStuffCtaHandlerImpl;
import com.dortano.feature.welraro.ui.sponsor.ScheduleSponsorAdInfoProvider;
import com.dortano.feature.welraro.ui.sponsor.ScheduleSponsorEntityId;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2;
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase;
import com.dortano.player.mapper.DefaultOriginMapper;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker;
import com.galratec.analytics.sponsortracking.SponsorTrackingHandlerImpl;
import com.galratec.eventhub.EventHub;
import com.galratec.navigation.ui.navigator.WelraRoNavigator;
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile;
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenWithPlaybackSource;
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
import notificationevents.InAppNotificationEvents;
import tracking2.TrackingController;

/**
 * The interactive schedule (WelraRoFragment, route WelraRoRoute, which a schedule tile of the
 * browse and collection pages opens): its navigator for the fragments' component, with the tile
 * openers the browse pages use, and its view model for the view models' component: the schedule's
 * window and the selected day's schedule rail (the schedule repository), its My Stuff states, tile
 * and CTA destinations and its sponsor tracking.
 */
@Module
public final class WelraRoScreenModule {
    /**
     * Only static provider methods live here, so the module is never instantiated.
     */
    private WelraRoScreenModule() {
    }

    /** The schedule's navigator, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        /**
         * This method is unscoped, so each request builds a new navigator and a new set of
         * openers. The fragment goes to the navigator and to the PDP, player and paywall openers,
         * so they all act on the same host.
         */
        @Provides
        static NavigationHandler<WelraRoAction> provideWelraRoNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, RailTileLookup getCampaignToTrack,
                GetPdpAssetBasicDetailsUseCase getPdpAssetBasicDetailsUseCase, GetItemUseCase getCachedTileUseCase,
                RailRepository railRepository, FeatureFlags featureFlags, TrackingController metricTracker,
                PlaybackParamsMapper castPlaybackAssetUseCase, GetItemBasicDetailsUseCase2 getItemBasicDetailsFromTile,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                GetTileUseCase2 getCachedPageUseCase,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, Configs configs,
                WebPurchaseConfig billingPartnerDataProvider, FetchServiceUseCase getLiveChannelTile,
                ChromecastDrawerMenuHandler chromecastDrawerMenuHandler) {
            // railRepository is wrapped twice: PageFetchUseCaseImpl feeds the PDP opener, and
            // RailFlowUseCaseImpl feeds the playback-origin lookup. getCachedTileUseCase goes to
            // both the PDP and paywall openers. configs::get binds configs now, but get runs only
            // when the paywall opener calls it.
            return new WelraRoNavigator(fragment, chromecastDrawerMenuHandler,
                    new OpenPdpScreenViaTile(new OpenPdpActivity(dispatcherProvider, fragment), dispatcherProvider,
                            getPdpAssetBasicDetailsUseCase, getCachedTileUseCase, new PageFetchUseCaseImpl(railRepository), featureFlags,
                            getCampaignToTrack, fragment, metricTracker),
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

    /** The schedule's view model; its arguments are the route's, from the saved state. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        /**
         * Bound in the view models' component, so each WelraRoViewModel gets its own
         * SavedStateHandle. One Clock reaches the TTL validator, the remaining-TTL calculator, the
         * tile click handling and the focus index resolver. All of their time checks therefore
         * read the same clock.
         */
        @Provides
        @IntoMap
        @LazyClassKey(WelraRoViewModel.class)
        @HiltViewModelMap
        static ViewModel provideWelraRoViewModel(SavedStateHandle savedStateHandle, Clock clock, Configs configs,
                FeatureFlags featureFlags, RequestHandler getCastButtonStateUseCase, ScheduleRepository repository,
                AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
                AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
                GetAccountSegmentsUseCase getAccountSegmentsUseCase, TileEnricher refreshTile,
                GetItemUseCase getCachedTileUseCase, AnalyticsListener analytics, GetTileUseCase getTileUseCase,
                IsInMyStuffUseCase isAssetInMyStuffUseCase, AddToMyStuffUseCase addToMyStuffUseCase,
                RemoveFromMyStuffUseCase2 removeFromMyStuffUseCase, InAppNotificationEvents inAppNotificationEvents,
                CtaSetErrorListener ctaSetReportManager, EventHub eventHub, ImpressionSubmitter impressionTracker) {
            // One instance, shared by the tile click handling and the sponsor ad info provider, so
            // both read the schedule through the same use case over the repository.
            GetRailUseCaseImpl getCachedScheduleUseCase = new GetRailUseCaseImpl(repository);
            // The same handler goes both into WelraRoTileClickHandling and straight to the view
            // model, so tile clicks and the view model use one CTA handler.
            DefaultCtaClickHandler ctaClickHandler = new DefaultCtaClickHandler();
            // The repository and the three segment use cases go into four use cases: schedule,
            // schedule window and retry, plus RefreshScheduleImpl inside the passive refresh
            // policy. That policy is built from a TTL validator, the refresh, refreshTile and a
            // polling processor. Sponsor tracking gets an immutable one-entry map:
            // ScheduleSponsorEntityId to a provider backed by the shared cached-schedule use case.
            return new WelraRoViewModel(new app.welraro.WelraRoViewModel(savedStateHandle), clock, configs, featureFlags,
                    getCastButtonStateUseCase,
                    new GetScheduleUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                            new SchedulePassiveRefreshPolicyHandler(new TtlRefreshPolicyValidator(clock),
                                    new RefreshScheduleImpl(getAccountDiscoveryContentSegmentsUseCase, repository,
                                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase),
                                    refreshTile, new TilePollingProcessor(new RemainingTtlCalculator(clock))),
                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase),
                    new GetScheduleWindowUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase),
                    new RetryScheduleUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                            getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase),
                    new WelraRoTileClickHandling(clock, getCachedTileUseCase, getCachedScheduleUseCase, ctaClickHandler),
                    ctaClickHandler, new ScheduleFocusIndexResolver(clock, featureFlags), analytics,
                    new MyStuffCtaHandlerImpl(getTileUseCase, isAssetInMyStuffUseCase, addToMyStuffUseCase,
                            removeFromMyStuffUseCase, inAppNotificationEvents),
                    ctaSetReportManager, eventHub, impressionTracker,
                    new SponsorTrackingHandlerImpl(new AnalyticsSponsorTrackingTracker(analytics),
                            Collections.singletonMap(ScheduleSponsorEntityId.class,
                                    new ScheduleSponsorAdInfoProvider(getCachedScheduleUseCase))));
        }
    }

    /** The key that marks the schedule's view model as one the component makes, joined with ViewModels. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Its LazyClassKey must match the one in ViewModels; without this key-set entry the Hilt
         * factory would not ask the component for WelraRoViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(WelraRoViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideWelraRoKey() {
            // Only the key matters here; the value is always true.
            return true;
        }
    }
}
