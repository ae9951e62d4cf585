/*
 * Static helpers that each store one dependency directly into a package-visible field of an
 * AgeSelectorFragment, with a plain assignment and no null check.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class AgeSelectorSetters {

    public static void setFeatureFlags(AgeSelectorFragment target, FeatureFlags featureFlags) {
        target.featureFlags = featureFlags;
    }

    public static void setLabels(AgeSelectorFragment target, Labels labels) {
        target.labels = labels;
    }

    /**
     * The navigation callbacks are stored in the field named profilesAgeSelectorNavigation, not in
     * a field named navigation.
     */
    public static void setNavigation(AgeSelectorFragment target, AgeSelectorCallbacks navigation) {
        target.profilesAgeSelectorNavigation = navigation;
    }

    public static void setViewModelProvider(AgeSelectorFragment target, StateProvider viewModelProvider) {
        target.viewModelProvider = viewModelProvider;
    }
}
