/*
 * Static setters, one per PdpFragment field, each storing its argument as given with no null
 * check. The method names often differ from the parameter types and target fields, so each
 * setter's body, not its name, tells which field it fills. The pdpArgs setter takes an nm0.a_2
 * value typed by PdpContent and stores it unchanged.
 */
package com.dortano.legacy.monolith.pdp;

import com.galratec.analytics.sponsortracking.SponsorTrackingTracker;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar;
import com.dortano.feature.entitlementsrefresh.EntitlementsRefreshManager;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.legacy.monolith.pdp.epoxy.TabSelectionManager;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

import app.appinfo.BrandInfo;
import app.appinfo.DeviceInfo;
import app.appinfo.FlaggedLabel;
import app.appinfo.ScreenInfo;

import app.availability.Availability;

import drawermenuapi.ChromecastDrawerMenuHandler;

import app.lifecycle.LifecycleBoundGuard;

import configs.Configs;

import app.features.FeatureFlags;

import deeplink2.ItemBasicDetailsRepository;

import app.playback.actions.LifecycleBinder;

@Instrumented
public final class PdpFragmentMembersInjector {

    /**
     * Stores the FlaggedLabel in buildInfo.
     */
    public static void injectTrackingPolicy(PdpFragment instance, FlaggedLabel trackingPolicy) {
        instance.buildInfo = trackingPolicy;
    }

    public static void injectImageLoader(PdpFragment instance, ChromecastDrawerMenuHandler imageLoader) {
        instance.chromecastDrawerMenuHandler = imageLoader;
    }

    /**
     * Stores the LifecycleBinder in chromecastNavigation.
     */
    public static void injectAdPolicy(PdpFragment instance, LifecycleBinder adPolicy) {
        instance.chromecastNavigation = adPolicy;
    }

    public static void injectConfigProvider(PdpFragment instance, Configs configProvider) {
        instance.configs = configProvider;
    }

    /**
     * Stores the ScreenInfo in configurationInfo.
     */
    public static void injectSeasonProvider(PdpFragment instance, ScreenInfo seasonProvider) {
        instance.configurationInfo = seasonProvider;
    }

    /**
     * Stores the ItemBasicDetailsRepository in contentRatings.
     */
    public static void injectPlayerHandler(PdpFragment instance, ItemBasicDetailsRepository playbackLauncher) {
        instance.contentRatings = playbackLauncher;
    }

    /**
     * Stores the DeviceInfo in deviceInfo.
     */
    public static void injectEpisodeProvider(PdpFragment instance, DeviceInfo episodeProvider) {
        instance.deviceInfo = episodeProvider;
    }

    public static void injectEntitlementsRefresh(PdpFragment instance, EntitlementsRefreshManager refreshManager) {
        instance.entitlementsRefreshManager = refreshManager;
    }

    /**
     * Stores the FeatureFlags in featureFlags.
     */
    public static void injectDownloadsProvider(PdpFragment instance, FeatureFlags downloadsProvider) {
        instance.featureFlags = downloadsProvider;
    }

    public static void injectLabels(PdpFragment instance, Labels labels) {
        instance.labels = labels;
    }

    /**
     * Stores the navigation handler in navigator.
     */
    public static void injectViewModelProvider(PdpFragment instance, NavigationHandler<PdpNavigation> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }

    public static void injectOfflineNotifier(PdpFragment instance, OfflineNotificationManager.Factory offlineNotifier) {
        instance.offlineNotificationManagerFactory = offlineNotifier;
    }

    /**
     * Stores the PdpContent holder in pdpArgs.
     */
    public static void injectPresenterProvider(PdpFragment instance, nm0.a_2<PdpContent> presenterProvider) {
        instance.pdpArgs = presenterProvider;
    }

    /**
     * Stores the PdpStateEventReporter in pdpRenderReporting.
     */
    public static void injectNavigator(PdpFragment instance, PdpStateEventReporter navigator) {
        instance.pdpRenderReporting = navigator;
    }

    /**
     * Stores the Availability in pdpSnapBehavior.
     */
    public static void injectCastHandler(PdpFragment instance, Availability castHandler) {
        instance.pdpSnapBehavior = castHandler;
    }

    /**
     * Stores the result registrar in qualityPickerHandler.
     */
    public static void injectQualityPicker(PdpFragment instance, QualityPickerResultRegistrar qualityPickerHandler) {
        instance.qualityPickerHandler = qualityPickerHandler;
    }

    /**
     * Stores the LifecycleBoundGuard in singleClickHelper.
     */
    public static void injectAnalyticsTracker(PdpFragment instance, LifecycleBoundGuard analyticsTracker) {
        instance.singleClickHelper = analyticsTracker;
    }

    public static void injectSponsorTracker(PdpFragment instance, SponsorTrackingTracker sponsorTracker) {
        instance.sponsorTracking = sponsorTracker;
    }

    /**
     * Stores the BrandInfo in storeInfo.
     */
    public static void injectRecommendations(PdpFragment instance, BrandInfo recommendations) {
        instance.storeInfo = recommendations;
    }

    /**
     * Stores the TabSelectionManager in tabSelectedManager.
     */
    public static void injectEpoxyController(PdpFragment instance, TabSelectionManager epoxyController) {
        instance.tabSelectedManager = epoxyController;
    }

    /**
     * Stores the AnalyticsTracker in userTracking.
     */
    public static void injectUserTracker(PdpFragment instance, AnalyticsTracker userTracker) {
        instance.userTracking = userTracker;
    }
}
