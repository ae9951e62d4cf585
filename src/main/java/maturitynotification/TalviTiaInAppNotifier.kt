package maturitynotification

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

/**
 * Shows the maturity-rating (TalviTia) migration notice through the in-app notifications: its
 * change button opens the profile ([onClick]); a dismissal by the user calls [onDismiss].
 */
class TalviTiaInAppNotifier(
    private val inAppNotificationEvents: NotificationController,
) : TalviTiaInAppNotificationEmitter {

    override fun emit(onClick: () -> Unit, onDismiss: () -> Unit) {
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Information,
            message = InAppNotification.Label.StringResource(LabelStringIds.talviTiaTitle),
            primaryButton = InAppNotification.Button.Callback(
                label = InAppNotification.Label.StringResource(LabelStringIds.talviTiaChange),
                action = onClick,
            ),
            onDismiss = InAppNotification.OnDismiss {
                if (it == InAppNotification.OnDismiss.DismissReason.UserAction) {
                    onDismiss()
                }
            },
        )
        inAppNotificationEvents.showNotification(notification)
    }
}
