/*
 * Assigns labels and presenter on a PictureInPictureHud. Each goes through its own static setter,
 * which stores the argument unchecked, null included, and replaces any earlier value.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class PictureInPictureHudFieldSetters {
    public static void setHudLabels(PictureInPictureHud instance, Labels hudLabels) {
        instance.labels = hudLabels;
    }

    public static void setControllerRef(PictureInPictureHud instance,
        PictureInPictureHudPresenter controllerRef) {
        instance.presenter = controllerRef;
    }
}
