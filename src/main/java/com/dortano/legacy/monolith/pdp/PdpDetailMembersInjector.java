/*
 * Static setters that each store one dependency in a PdpCollectionsFragment field as given, with
 * no null check.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker;
import com.dortano.ui.arch.NavigationHandler;

import app.appinfo.DeviceInfo;

import app.features.FeatureFlags;

@Instrumented
public final class PdpDetailMembersInjector {

    /**
     * Stores the DeviceInfo in deviceInfo.
     */
    public static void injectEpisodeProvider(PdpCollectionsFragment instance, DeviceInfo episodeProvider) {
        instance.deviceInfo = episodeProvider;
    }

    /**
     * Stores the FeatureFlags in trackingHelper.
     */
    public static void injectDownloadsProvider(PdpCollectionsFragment instance, FeatureFlags downloadsProvider) {
        instance.trackingHelper = downloadsProvider;
    }

    /**
     * Stores the navigation handler in navigator.
     */
    public static void injectViewModelProvider(PdpCollectionsFragment instance, NavigationHandler<PdpAction> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }

    /**
     * Stores the section title provider in pdpTabsNameHelper.
     */
    public static void injectPlayerFactory(PdpCollectionsFragment instance, SectionTitleProvider playerTabsNames) {
        instance.pdpTabsNameHelper = playerTabsNames;
    }

    public static void injectImpressionTracker(PdpCollectionsFragment instance, ViewImpressionTracker.Factory impressionTracker) {
        instance.viewImpressionTrackerFactory = impressionTracker;
    }
}
