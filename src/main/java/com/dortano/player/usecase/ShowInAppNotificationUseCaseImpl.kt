/*
 * Each call to show sends the same fixed notification to the NotificationController. It has an
 * error icon and the generic error title and message from label string ids, and it is dismissed on
 * touch. No details of any specific error are passed in.
 */
package com.dortano.player.usecase

import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import com.dortano.ui.labels.LabelStringIds

class ShowInAppNotificationUseCaseImpl(
    private val inAppNotificationEvents: NotificationController
) : ShowInAppNotificationUseCase {

    override fun show() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                title = InAppNotification.Label.StringResource(LabelStringIds.genericErrorTitle),
                message = InAppNotification.Label.StringResource(LabelStringIds.genericErrorMessage),
                dismissOnTouch = true
            )
        )
    }
}
