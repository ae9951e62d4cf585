/*
 * Assigns injected collaborators to fields of a PlaylistHudView, one static method per field, each
 * taking the view first and the value second. There is no null check and no guard against repeats,
 * so null is stored as given and a later call wins. The setters share no state and can run in any
 * order.
 */
package com.dortano.player.ui.hud.playlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;
import app.hud.HudContentDescriber;

import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import chromecast.ChromecastDrawerMenuHandler;

@Instrumented
public final class PlaylistHudFieldSetters {
    /**
     * Fills hudContentDescriberFactory on the playlist view.
     */
    public static void setPlayerControlsListener(PlaylistHudView instance,
        HudContentDescriber.HudContentDescriberFactory hudContentDescriberFactory) {
        instance.hudContentDescriberFactory = hudContentDescriberFactory;
    }

    public static void setSubtitleSelector(PlaylistHudView instance,
        ChromecastDrawerMenuHandler menuHandler) {
        instance.chromecastDrawerMenuHandler = menuHandler;
    }

    public static void setTrackSelector(PlaylistHudView instance, FeatureFlags featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void setPinDialogListener(PlaylistHudView instance,
        DraleBexController.Factory2 draleBexController) {
        instance.draleBexControllerFactory = draleBexController;
    }

    /**
     * Fills playlistHudViewFactory with the given PlaylistHudViewBinder.PlaylistHudViewFactory.
     */
    public static void setOverlayCallback(PlaylistHudView instance,
        PlaylistHudViewBinder.PlaylistHudViewFactory callback) {
        instance.playlistHudViewFactory = callback;
    }

    public static void setPlaylistState(PlaylistHudView instance,
        PlaylistPlayerControls playlistState) {
        instance.playlistPlayerControls = playlistState;
    }
}
