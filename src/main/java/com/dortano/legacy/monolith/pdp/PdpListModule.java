/*
 * Provides the PDP pages' navigators and per-fragment helpers for a component that supplies both
 * an Activity and a Fragment. Each navigator is made of openers built for that fragment and the
 * shared DispatcherProvider. OpenPlayerWithVideoMetaData is the only opener injected ready-made.
 * Nothing here is scoped, so each injection gets new objects. The one exception is that each
 * page-arguments function builds its NavArgsPdpProvider on first call and reuses it.
 */
package com.dortano.legacy.monolith.pdp;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import androidx.fragment.app.Fragment;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.PdpListNavigator;
import com.galratec.navigation.ui.navigator.PdpNavigator2;
import com.galratec.navigation.ui.navigator.common.OpenChannelsFromPdp;
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen;
import com.galratec.navigation.ui.navigator.common.OpenDownloadsScreen;
import com.galratec.navigation.ui.navigator.common.OpenMyAccountActivity;
import com.galratec.navigation.ui.navigator.common.OpenPaywallFixBillingScreen;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import com.galratec.navigation.ui.navigator.common.OpenShareContentSheet;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.browse.usecase.RailTileLookup;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;
import com.dortano.legacy.monolith.pdp.epoxy.TabSelectionManager;
import com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker;
import com.galratec.analytics.sponsortracking.SponsorTrackingTracker;
import com.galratec.eventhub.EventHub;
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData;
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenUpsell;

import app.availability.Availability;
import app.features.FeatureFlags;
import app.pdp.NavArgsPdpProvider;
import app.ui.MainNavigationEventSource;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import flags.EnabledFlag;

/**
 * The PDP episode list (PdpListFragment, injected through the fragments' component): its navigator,
 * made for the injected fragment, with the upsell, template paywall and player openers.
 */
@Module
public final class PdpListModule {
    private PdpListModule() {
    }

    /**
     * A new navigator per request. OpenUpsell needs both the activity and the fragment. The
     * template paywall receives configs' get as a function rather than a looked-up value.
     */
    @Provides
    static NavigationHandler<PdpListNavigation> providePdpListNavigator(Activity activity, Fragment fragment,
            DispatcherProvider dispatcherProvider, WebPurchaseConfig billingConfiguration,
            Configs configs, OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
        return new PdpListNavigator(new OpenUpsell(activity, fragment, dispatcherProvider, billingConfiguration),
                new OpenTemplatePaywallScreen(fragment, dispatcherProvider, configs::get), openPlayerWithVideoMetaData);
    }

    /**
     * The monolith PDP (PdpFragment, injected through the fragments' component): its navigator and
     * pieces, made for the injected fragment; its page's arguments are read from its route.
     */
    @Provides
    static NavigationHandler<PdpNavigation> providePdpNavigator(Activity activity, Fragment fragment,
            DispatcherProvider dispatcherProvider, FeatureFlags featureFlags, Configs configs,
            WebPurchaseConfig billingConfiguration, OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData,
            MainNavigationEventSource mainNavigationDestinationEvents,
            SelectChannelEventUseCase selectChannelEventUseCase, RailTileLookup getCampaignToTrack) {
        // Every opener shares the injected fragment and dispatcher. OpenChannelsFromPdp wraps an
        // OpenChannelsScreen built from the main navigation events, the channel selection use case
        // and the rail tile lookup. The fragment is also passed to the navigator itself as the
        // last argument.
        return new PdpNavigator2(new OpenDownloadsScreen(fragment, dispatcherProvider, featureFlags),
                new OpenPaywallFixBillingScreen(fragment, configs, dispatcherProvider),
                new OpenMyAccountActivity(fragment, dispatcherProvider, featureFlags),
                new OpenTemplatePaywallScreen(fragment, dispatcherProvider, configs::get),
                new OpenPdpActivity(dispatcherProvider, fragment), openPlayerWithVideoMetaData,
                new OpenUpsell(activity, fragment, dispatcherProvider, billingConfiguration),
                new OpenChannelsFromPdp(fragment, dispatcherProvider,
                        new OpenChannelsScreen(mainNavigationDestinationEvents, selectChannelEventUseCase,
                                getCampaignToTrack), featureFlags),
                new OpenShareContentSheet(activity, dispatcherProvider), fragment);
    }

    @Provides
    static nm0.a_2<PdpContent> providePdpArgs(dagger.Lazy<NavArgsPdpProvider> pdpArgs) {
        // The method reference defers to dagger.Lazy. The NavArgsPdpProvider is therefore made
        // only when the function is first called, and the same one is returned after that.
        return pdpArgs::get;
    }

    @Provides
    static NavArgsPdpProvider provideNavArgsPdpProvider(Fragment fragment) {
        // Reads from the fragment it is given, so it must be made for the fragment being injected.
        return new NavArgsPdpProvider(fragment);
    }

    @Provides
    static PdpStateEventReporter providePdpStateEventReporter(Activity activity, EventHub eventHub) {
        // The cast requires the activity to be a ComponentActivity; any other activity throws
        // ClassCastException here.
        return new PdpStateEventReporter((ComponentActivity) activity, eventHub);
    }

    @Provides
    static TabSelectionManager provideTabSelectionManager() {
        // Unscoped: two injection points in the same component receive two separate managers.
        return new TabSelectionManager();
    }

    @Provides
    static Availability providePdpSnapBehavior() {
        // Every Availability request in this component is answered with a new EnabledFlag.
        return new EnabledFlag();
    }

    @Provides
    static SponsorTrackingTracker provideSponsorTrackingTracker(AnalyticsListener analytics) {
        // Sponsor tracking goes through the injected analytics listener.
        return new AnalyticsSponsorTrackingTracker(analytics);
    }
}
