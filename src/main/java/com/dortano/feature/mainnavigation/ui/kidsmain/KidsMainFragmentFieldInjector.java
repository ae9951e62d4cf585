/*
 * Static setters that write dependencies into fields of a KidsMainFragment, one field per method.
 * Parameter names differ from the fields they fill: contentAvailability goes into
 * chromecastNavigation, screenModel into featureFlags, presenter into mainFragmentsProvider,
 * stateStore into navigator and navigationDispatcher into onScreenLoadedHandler. No argument is
 * checked, so a null simply leaves the field null, and a later call for the same field overwrites
 * the earlier value.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain;

import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.core.OnScreenLoadedHandler;

import app.features.FeatureFlags;

import app.playback.actions.LifecycleBinder;

public final class KidsMainFragmentFieldInjector {
    public static void injectContentAvailability(KidsMainFragment instance, LifecycleBinder contentAvailability) {
        instance.chromecastNavigation = contentAvailability;
    }

    public static void injectScreenModel(KidsMainFragment instance, FeatureFlags screenModel) {
        instance.featureFlags = screenModel;
    }

    public static void injectPresenter(KidsMainFragment instance, KidsTabFragments presenter) {
        instance.mainFragmentsProvider = presenter;
    }

    public static void injectStateStore(KidsMainFragment instance, NavigationHandler<KidsMainAction> stateStore) {
        instance.navigator = stateStore;
    }

    public static void injectOfflineNotification(
        KidsMainFragment instance,
        OfflineNotificationManager.Factory offlineNotificationFactory
    ) {
        instance.offlineNotificationManagerFactory = offlineNotificationFactory;
    }

    public static void injectNavigationDispatcher(KidsMainFragment instance, OnScreenLoadedHandler navigationDispatcher) {
        instance.onScreenLoadedHandler = navigationDispatcher;
    }
}
