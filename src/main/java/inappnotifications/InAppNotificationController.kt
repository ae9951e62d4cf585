/*
 * Turns show and hide requests into NotificationState events on a buffered channel and exposes
 * them as a flow. Because it is a channel, each event reaches only one collector.
 */
package inappnotifications

import com.dortano.feature.inappnotifications.InAppNotification
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow

public class InAppNotificationController : NotificationController {
    private val events = Channel<NotificationState>(Channel.BUFFERED)

    override fun showNotification(notification: InAppNotification) {
        // trySend never suspends; if the buffer is full the event is dropped and the result is
        // ignored.
        events.trySend(NotificationState.Show(notification))
    }

    override fun hideNotification(instantHide: Boolean) {
        events.trySend(
            when (instantHide) {
                // Otherwise the hide is animated, which is the interface default.
                true -> NotificationState.HideInstant
                else -> NotificationState.HideAnimated
            }
        )
    }

    override fun observeStates(): Flow<NotificationState> =
        events.receiveAsFlow()
}
