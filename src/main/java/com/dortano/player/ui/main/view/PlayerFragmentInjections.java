/*
 * Static setters that store one dependency each into a PlayerFragment: setHost stores a Callback2
 * as navigateFromPlayerIntegration, setProvider stores the overlay callbacks as systemUiManager,
 * and setRouter stores the orientation controller as screenOrientationManager. Each call
 * overwrites the field and stores null as given.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.callback.Callback2;
import app.ui.overlays.PlayerOverlayCallbacks;
import app.ui.overlays.ScreenOrientationController;

@Instrumented
public final class PlayerFragmentInjections {

    public static void setHost(PlayerFragment injected, Callback2 navigateFromPlayerIntegration) {
        injected.navigateFromPlayerIntegration = navigateFromPlayerIntegration;
    }

    public static void setProvider(PlayerFragment injected, PlayerOverlayCallbacks systemUiManager) {
        injected.systemUiManager = systemUiManager;
    }

    public static void setRouter(PlayerFragment injected, ScreenOrientationController screenOrientationManager) {
        injected.screenOrientationManager = screenOrientationManager;
    }
}
