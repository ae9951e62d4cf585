/*
 * Static setters that write three package-visible fields of PlayerActivity from outside the class.
 * setOwner writes getPlayerContainer. The other two store dagger Lazy handles for the keyboard
 * route repository and the picture-in-picture view, so each instance is only obtained when get is
 * called.
 */
package com.dortano.legacy.monolith.player;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.pictureinpicture.PictureInPictureView;
import com.dortano.player.repository.KeyboardRouteRepository;

import dagger.Lazy;

@Instrumented
public final class PlayerActivityFieldSetters {
    public static void setOwner(PlayerActivity activity, PlayerContainerFactory playerContainer) {
        activity.getPlayerContainer = playerContainer;
    }

    public static void setRepositoryProvider(PlayerActivity activity, Lazy<KeyboardRouteRepository> keyboardRouteRepository) {
        activity.keyboardRouteRepository = keyboardRouteRepository;
    }

    public static void setPictureInPictureProvider(PlayerActivity activity, Lazy<PictureInPictureView> pictureInPictureIntegration) {
        activity.pictureInPictureIntegration = pictureInPictureIntegration;
    }
}
