/*
 * Static setters, one per PdpListFragment field, each storing its argument as given with no null
 * check.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerHandler;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

import app.appinfo.DeviceInfo;
import app.appinfo.ScreenInfo;

import app.features.FeatureFlags;

@Instrumented
public final class PdpListMembersInjector {

    /**
     * Stores the ScreenInfo in seasonProvider.
     */
    public static void injectSeasonProvider(PdpListFragment instance, ScreenInfo seasonProvider) {
        instance.seasonProvider = seasonProvider;
    }

    /**
     * Stores the DeviceInfo in deviceInfo.
     */
    public static void injectEpisodeProvider(PdpListFragment instance, DeviceInfo episodeProvider) {
        instance.deviceInfo = episodeProvider;
    }

    /**
     * Stores the FeatureFlags in featureFlags.
     */
    public static void injectDownloadsProvider(PdpListFragment instance, FeatureFlags downloadsProvider) {
        instance.featureFlags = downloadsProvider;
    }

    public static void injectLabels(PdpListFragment instance, Labels labels) {
        instance.labels = labels;
    }

    /**
     * Stores the navigation handler in navigator.
     */
    public static void injectViewModelProvider(PdpListFragment instance, NavigationHandler<PdpListNavigation> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }

    public static void injectQualityPicker(PdpListFragment instance, QualityPickerHandler qualityPickerHandler) {
        instance.qualityPickerHandler = qualityPickerHandler;
    }

    /**
     * Stores the impression tracker factory in viewImpressionTrackerFactory.
     */
    public static void injectImpressionTracker(PdpListFragment instance, ViewImpressionTracker.Factory impressionTracker) {
        instance.viewImpressionTrackerFactory = impressionTracker;
    }
}
