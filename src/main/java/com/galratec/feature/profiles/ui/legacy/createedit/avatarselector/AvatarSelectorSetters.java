/*
 * Static helpers that each assign one dependency straight into a field of an
 * AvatarSelectorFragment, without null checks. Several target fields are named differently from
 * their setters.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;

import com.dortano.ui.labels.Labels;

import app.lifecycle.LifecycleBoundGuard;

@Instrumented
public final class AvatarSelectorSetters {

    public static void setFeatureFlags(AvatarSelectorFragment target, FeatureFlags featureFlags) {
        target.featureFlags = featureFlags;
    }

    public static void setLabels(AvatarSelectorFragment target, Labels labels) {
        target.labels = labels;
    }

    public static void setInput(AvatarSelectorFragment target, AvatarSelectorInput input) {
        // The input is stored in the field named navArgs.
        target.navArgs = input;
    }

    public static void setListener(AvatarSelectorFragment target, AvatarSelectorListener listener) {
        // The listener is stored in the field named navigation.
        target.navigation = listener;
    }

    public static void setLifecycleGuard(AvatarSelectorFragment target, LifecycleBoundGuard lifecycleGuard) {
        // The lifecycle guard is stored in the field named singleClickHelper.
        target.singleClickHelper = lifecycleGuard;
    }

    public static void setViewModelProvider(AvatarSelectorFragment target, StateProvider viewModelProvider) {
        target.viewModelProvider = viewModelProvider;
    }
}
