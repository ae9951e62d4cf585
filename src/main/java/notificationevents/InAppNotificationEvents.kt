package notificationevents

import com.dortano.feature.inappnotifications.InAppNotification

/**
 * Takes in-app notifications raised outside the screen that shows them (the legacy startup hands
 * on the one its route was opened with).
 */
interface InAppNotificationEvents {

    /**
     * Sends [notification] to be shown.
     */
    fun emit(notification: InAppNotification)
}
