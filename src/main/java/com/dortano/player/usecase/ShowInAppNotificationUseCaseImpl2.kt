/*
 * Shows a persistent error notification with a generic error message, a retry button and a close
 * button, handing the caller's two callbacks to the notification controller as the button actions.
 */
package com.dortano.player.usecase

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

internal class ShowInAppNotificationUseCaseImpl2(
    private val inAppNotificationEvents: NotificationController
) : ShowInAppNotificationUseCase2 {

    override fun show(onTryAgainAction: () -> Unit, onCloseAction: () -> Unit) {
        // The primary button carries the retry label and the secondary button carries the
        // accessibility close label; each wrapping lambda forwards to the caller's function
        // whenever the controller invokes that button's callback.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.genericErrorMessage),
                timeout = InAppNotification.Timeout.Persistent,
                dismissOnTouch = false,
                primaryButton = InAppNotification.Button.Callback(
                    InAppNotification.Label.StringResource(LabelStringIds.retry),
                    { onTryAgainAction() }
                ),
                secondaryButton = InAppNotification.Button.Callback(
                    InAppNotification.Label.StringResource(LabelStringIds.accessibilityClose),
                    { onCloseAction() }
                ),
            )
        )
    }
}
