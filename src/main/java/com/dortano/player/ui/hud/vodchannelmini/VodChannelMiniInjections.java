/*
 * Static setters that write one dependency each into a VodChannelMiniHud: setListener stores
 * featureFlags and setState stores presenter, overwriting earlier values.
 */
package com.dortano.player.ui.hud.vodchannelmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

@Instrumented
public final class VodChannelMiniInjections {

    public static void setListener(VodChannelMiniHud injected, FeatureFlags featureFlags) {
        injected.featureFlags = featureFlags;
    }

    public static void setState(VodChannelMiniHud injected, VodChannelMiniHudPresenter presenter) {
        injected.presenter = presenter;
    }
}
