/*
 * Writes each dependency of a PlayerTorviVik straight into its package-visible field, one static
 * method per field. There are no checks: a null argument is stored as null, and a second call
 * replaces the earlier value. The setters share no state, so the order in which the injector calls
 * them has no effect here.
 */
package com.dortano.player.ui.binge.presentation.torvivik;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.RailLayoutMetrics;
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker;
import com.dortano.ui.labels.Labels;

import app.appinfo.DeviceInfo;

/**
 * Static setters, one per field, so the injector can assign package-visible fields of
 * PlayerTorviVik.
 */
@Instrumented
public final class PlayerTorviVikFieldInjector {

    /**
     * The presenter argument is typed PlayerTorviVikView, the type the presenter field is assigned
     * from.
     */
    public static void injectPresenter(PlayerTorviVik injectee, PlayerTorviVikView presenter) {
        injectee.presenter = presenter;
    }

    public static void injectCollectionCellSizeProvider(PlayerTorviVik injectee, RailLayoutMetrics collectionCellSizeProvider) {
        injectee.collectionCellSizeProvider = collectionCellSizeProvider;
    }

    public static void injectLabels(PlayerTorviVik injectee, Labels labels) {
        injectee.labels = labels;
    }

    public static void injectViewImpressionTrackerFactory(PlayerTorviVik injectee, ImpressionTracker.Factory viewImpressionTrackerFactory) {
        injectee.viewImpressionTrackerFactory = viewImpressionTrackerFactory;
    }

    public static void injectDeviceInfo(PlayerTorviVik injectee, DeviceInfo deviceInfo) {
        injectee.deviceInfo = deviceInfo;
    }
}
