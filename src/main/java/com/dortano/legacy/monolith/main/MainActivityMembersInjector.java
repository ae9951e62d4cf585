/*
 * Static setters, one per MainActivity field, each storing its argument as given with no null
 * check. Several take nm0.a_2 values typed by a dependency and store them unchanged, so the field
 * type must match exactly.
 */
package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.pictureinpicture.PictureInPictureView;
import com.dortano.inappreview.ui.InAppReviewListener;

import app.appinfo.BrandInfo;

import config.Configs;

import app.features.FeatureFlags;

import app.ui.MainNavigationEventSource;

@Instrumented
public final class MainActivityMembersInjector {

    /**
     * Stores the Configs holder in sessionProvider.
     */
    public static void injectConfigProvider(MainActivity instance, nm0.a_2<Configs> sessionProvider) {
        instance.sessionProvider = sessionProvider;
    }

    /**
     * Stores the FeatureFlags holder in eventTracker.
     */
    public static void injectPipProvider(MainActivity instance, nm0.a_2<FeatureFlags> eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectReviewPrompter(MainActivity instance, InAppReviewListener reviewPrompter) {
        instance.inAppReviewListener = reviewPrompter;
    }

    /**
     * Stores the deeplink handler holder in mainNavDeeplinkHandler.
     */
    public static void injectLabelsProvider(MainActivity instance, nm0.a_2<MainNavDeeplinkHandler> labels) {
        instance.mainNavDeeplinkHandler = labels;
    }

    public static void injectBackNavigator(MainActivity instance, MainNavGraphProvider backNavigator) {
        instance.mainNavGraphProvider = backNavigator;
    }

    /**
     * Stores the navigation event source in appConfig.
     */
    public static void injectLoadingHandler(MainActivity instance, MainNavigationEventSource loadingHandler) {
        instance.appConfig = loadingHandler;
    }

    public static void injectPictureInPictureProvider(MainActivity instance, nm0.a_2<PictureInPictureView> pictureInPictureProvider) {
        instance.pictureInPictureIntegration = pictureInPictureProvider;
    }

    /**
     * Stores the BrandInfo holder in storeInfo.
     */
    public static void injectCoreDataProvider(MainActivity instance, nm0.a_2<BrandInfo> coreDataProvider) {
        instance.storeInfo = coreDataProvider;
    }
}
