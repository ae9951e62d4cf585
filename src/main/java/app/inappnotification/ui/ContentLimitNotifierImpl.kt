/*
 * Builds one error-icon, normal-priority in-app notification for over-limit content and hands it
 * to the injected NotificationController; the caller's optional callback runs when that
 * notification is dismissed.
 */
package app.inappnotification.ui

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

class ContentLimitNotifierImpl(
    private val inAppNotificationEvents: NotificationController,
) : ContentLimitNotifier {
    override fun showContentExceedsLimitNotification(onDismiss: (() -> Unit)?) {
        // When onDismiss is null, the wrapper still fires on dismiss but invokes nothing.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.contentExceedsLimitMessage),
                priority = InAppNotification.Priority.Normal,
                primaryButton = InAppNotification.Button.Dismiss(InAppNotification.Label.StringResource(LabelStringIds.dismiss)),
                onDismiss = InAppNotification.OnDismiss { onDismiss?.invoke() },
            ),
        )
    }
}
