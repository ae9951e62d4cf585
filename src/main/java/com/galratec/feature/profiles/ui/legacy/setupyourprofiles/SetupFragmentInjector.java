/*
 * Static setters, one per dependency, that copy each argument directly into a
 * SetupProfilesFragment field with no null check; calls may run in any order, and a repeat call
 * overwrites. injectTracker fills the featureFlags field and injectDependency fills the navigation
 * field.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class SetupFragmentInjector {

    public static void injectTracker(final SetupProfilesFragment instance,
            final FeatureFlags featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void injectLabels(final SetupProfilesFragment instance, final Labels labels) {
        instance.labels = labels;
    }

    public static void injectDependency(final SetupProfilesFragment instance,
            final SetupProfilesNavigator navigation) {
        instance.navigation = navigation;
    }
}
