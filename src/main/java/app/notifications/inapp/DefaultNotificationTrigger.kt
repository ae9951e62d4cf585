/*
 * Each call to trigger shows the same in-app error notification, an error icon with the shared
 * error message string, through the injected controller. The class keeps no state of its own.
 */
package app.notifications.inapp

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

internal class DefaultNotificationTrigger(
    private val inAppNotificationEvents: NotificationController
) : NotificationTrigger {

    override fun trigger() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(
                    id = LabelStringIds.errorNotificationMessage
                ),
            ),
        )
    }
}
