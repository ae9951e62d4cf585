/*
 * Static setters that each copy one dependency straight into a field of a ProfileEditFragment, so
 * those fields must be visible from this package. No null check is made and the calls may come in
 * any order; calling a setter again overwrites its field. The field written is the one in the
 * assignment, which does not always match the method name, so choose a setter by its parameter
 * type.
 */
package com.galratec.feature.profiles.ui.legacy.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.ui.labels.LabelResolver;
import com.dortano.ui.labels.Labels;

import inappnotifications.NotificationController;

import profiles.ProfileActions;

@Instrumented
public final class EditFragmentInjector {
    public static void injectAnalytics(final ProfileEditFragment instance,
            final AnalyticsListener analytics) {
        instance.analytics = analytics;
    }

    public static void injectTracker(final ProfileEditFragment instance,
            final FeatureFlags featureFlags) {
        // FeatureFlags is stored in the field named imageLoader.
        instance.imageLoader = featureFlags;
    }

    public static void injectRepository(final ProfileEditFragment instance,
            final NotificationController notificationController) {
        // NotificationController is stored in the field named clock.
        instance.clock = notificationController;
    }

    public static void injectLabels(final ProfileEditFragment instance, final Labels labels) {
        instance.labels = labels;
    }

    public static void injectStrings(final ProfileEditFragment instance,
            final LabelResolver labelsAccessibility) {
        instance.labelsAccessibility = labelsAccessibility;
    }

    public static void injectImageLoader(final ProfileEditFragment instance,
            final ProfileActions navigation) {
        instance.navigation = navigation;
    }

    public static void injectNavigator(final ProfileEditFragment instance,
            final OfflineNotificationManager.Factory offlineNotificationManagerFactory) {
        instance.offlineNotificationManagerFactory = offlineNotificationManagerFactory;
    }
}
