/*
 * Static setters that each copy one dependency into a field of a MainFragment. Parameter names do
 * not match the fields they fill; for example, contentAvailability ends up in chromecastNavigation
 * and presenter in mainFragmentsProvider. Values are stored exactly as passed, without any check,
 * so a null argument leaves that field null, and calling a setter twice keeps only the last value.
 */
package com.dortano.feature.mainnavigation.ui.main;

import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.core.OnScreenLoadedHandler;

import app.features.FeatureFlags;

import app.playback.actions.LifecycleBinder;

public final class MainFragmentFieldInjector {
    public static void injectContentAvailability(MainFragment instance, LifecycleBinder contentAvailability) {
        instance.chromecastNavigation = contentAvailability;
    }

    public static void injectScreenModel(MainFragment instance, FeatureFlags screenModel) {
        instance.featureFlags = screenModel;
    }

    public static void injectPresenter(MainFragment instance, MainTabProvider presenter) {
        instance.mainFragmentsProvider = presenter;
    }

    public static void injectStateStore(MainFragment instance, NavigationHandler<MainNavigationAction> stateStore) {
        instance.navigator = stateStore;
    }

    public static void injectOfflineNotification(
        MainFragment instance,
        OfflineNotificationManager.Factory offlineNotificationFactory
    ) {
        instance.offlineNotificationManagerFactory = offlineNotificationFactory;
    }

    public static void injectNavigationDispatcher(MainFragment instance, OnScreenLoadedHandler navigationDispatcher) {
        instance.onScreenLoadedHandler = navigationDispatcher;
    }
}
