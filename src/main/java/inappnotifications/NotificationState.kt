package inappnotifications

import com.dortano.feature.inappnotifications.InAppNotification

/**
 * Events saying whether a notification is shown, hidden with animation, or hidden at once.
 */
public sealed class NotificationState {
    public data class Show(
        val inAppNotification: InAppNotification,
        private val ownerViewTag: String? = null
    ) : NotificationState()

    public object HideAnimated : NotificationState()

    public object HideInstant : NotificationState()
}
