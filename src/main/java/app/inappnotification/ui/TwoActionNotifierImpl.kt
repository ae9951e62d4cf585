/*
 * Shows an in-app notification with a hidden icon and a persistent timeout through the injected
 * NotificationController, with an accept button and a dismiss button that each forward to the
 * caller's lambda.
 */
package app.inappnotification.ui

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

class TwoActionNotifierImpl(
    private val inAppNotificationEvents: NotificationController,
) : TwoActionNotifier {

    override fun showWithActions(acceptAction: () -> Unit, dismissAction: () -> Unit) {
        // Unlike the content-limit notice, which leaves the timeout at its default, this sets
        // Timeout.Persistent. Accept uses a Callback button and dismiss uses a Dismiss button, and
        // each wraps the caller's lambda.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(LabelStringIds.twoActionMessage),
                timeout = InAppNotification.Timeout.Persistent,
                callbackButton = InAppNotification.Button.Callback(
                    label = InAppNotification.Label.StringResource(LabelStringIds.twoActionAccept),
                    action = { acceptAction() }
                ),
                dismissButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.twoActionDismiss),
                    action = { dismissAction() }
                )
            )
        )
    }
}
