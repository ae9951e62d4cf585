package notificationevents

import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController

/**
 * Hands each notification raised outside its screen (the startup's route notification, a pending
 * purchase's outcome) to the in-app notification controller, which shows it over the current screen.
 */
class NotificationControllerInAppNotificationEvents(
    private val notificationController: NotificationController,
) : InAppNotificationEvents {

    override fun emit(notification: InAppNotification) {
        notificationController.showNotification(notification)
    }
}
