/*
 * Static setters that each write one dependency directly into a WhosWatchingFragment field, with
 * no null checks, in any order, overwriting on a repeat call. The receiving field follows the
 * assignment rather than the method name.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class WhosWatchingFragmentInjector {

    public static void injectTracker(final WhosWatchingFragment instance,
            final FeatureFlags featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void injectLabels(final WhosWatchingFragment instance, final Labels labels) {
        instance.labels = labels;
    }

    public static void injectNavigator(final WhosWatchingFragment instance,
            final WhosWatchingNavigator navigator) {
        // A WhosWatchingNavigator ends up in the field named navArgs.
        instance.navArgs = navigator;
    }

    /**
     * The render-reporting field takes a ViewStartTracker, not a general analytics listener.
     */
    public static void injectAnalytics(final WhosWatchingFragment instance,
            final ViewStartTracker analytics) {
        instance.renderReporting = analytics;
    }

    public static void injectState(final WhosWatchingFragment instance,
            final WhosWatchingState state) {
        // WhosWatchingState is stored in the field named whosWatchingNavigation.
        instance.whosWatchingNavigation = state;
    }
}
