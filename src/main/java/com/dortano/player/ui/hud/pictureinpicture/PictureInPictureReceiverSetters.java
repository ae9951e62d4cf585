/*
 * Stores a PictureInPictureClickUseCase into dispatchPictureInPictureClickEventUseCase on a
 * PictureInPictureActionClickBroadcastReceiver, unchecked, so null is stored as given and a second
 * call overwrites the field.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.feature.pictureinpicture.usecase.PictureInPictureClickUseCase;

@Instrumented
public final class PictureInPictureReceiverSetters {
    public static void setActionUseCase(PictureInPictureActionClickBroadcastReceiver instance,
        PictureInPictureClickUseCase actionUseCase) {
        instance.dispatchPictureInPictureClickEventUseCase = actionUseCase;
    }
}
