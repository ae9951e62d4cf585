/*
 * Assigns featureFlags and presenter on a LinearMiniHudView through two independent static setters
 * that store whatever value they are given, null included.
 */
package com.dortano.player.ui.hud.linearmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

@Instrumented
public final class LinearMiniHudFieldSetters {
    public static void setTrackSelector(LinearMiniHudView instance, FeatureFlags featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void setModelRef(LinearMiniHudView instance,
        LinearMiniHudPresenter modelRef) {
        instance.presenter = modelRef;
    }
}
