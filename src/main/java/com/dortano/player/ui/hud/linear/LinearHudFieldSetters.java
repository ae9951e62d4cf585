/*
 * Assigns injected collaborators to fields of a LinearHudView, one static method per field, each
 * taking the view first and the value second. None checks for null or for a value already set, so
 * null is stored as given and a later call replaces the earlier value. The calls are independent
 * of each other and may run in any order.
 */
package com.dortano.player.ui.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;
import app.hud.HudContentDescriber;

import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import chromecast.ChromecastDrawerMenuHandler;

@Instrumented
public final class LinearHudFieldSetters {
    /**
     * Fills hudContentDescriberFactory on the view.
     */
    public static void setPlayerControlsListener(LinearHudView instance,
        HudContentDescriber.HudContentDescriberFactory hudContentDescriberFactory) {
        instance.hudContentDescriberFactory = hudContentDescriberFactory;
    }

    /**
     * Fills chromecastDrawerMenuHandler on the view.
     */
    public static void setSubtitleSelector(LinearHudView instance,
        ChromecastDrawerMenuHandler menuHandler) {
        instance.chromecastDrawerMenuHandler = menuHandler;
    }

    public static void setTrackSelector(LinearHudView instance, FeatureFlags featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void setOverlayCallback(LinearHudView instance,
        LinearAssetMetadataBinder.Factory callback) {
        instance.linearAssetMetadataBinderFactory = callback;
    }

    /**
     * Sets draleBexControllerFactory, despite the method name.
     */
    public static void setPinDialogListener(LinearHudView instance,
        DraleBexController.Factory2 draleBexController) {
        instance.draleBexControllerFactory = draleBexController;
    }

    public static void setPlaylistView(LinearHudView instance, LinearHudControls view) {
        instance.linearHudControls = view;
    }
}
