package inappnotifications

import com.dortano.feature.inappnotifications.InAppNotification
import kotlinx.coroutines.flow.Flow

/**
 * Contract for requesting in-app notifications to be shown or hidden, and for observing the
 * resulting state events.
 */
public interface NotificationController {

    public fun showNotification(notification: InAppNotification)

    public fun hideNotification(instantHide: Boolean = false)

    public fun observeStates(): Flow<NotificationState>
}
