/*
 * Shows a low-priority in-app notification that offers a persona by name, with accept and dismiss
 * buttons and a timeout read from configuration. The caller's callbacks are wired to the two
 * buttons and to the notification's dismissal.
 */
package app.ui

import provider.Provider

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.inappnotifications.isTimeout
import com.dortano.ui.labels.LabelStringIds

import inappnotifications.NotificationController

import kotlin.time.Duration.Companion.seconds

public class PersonaInAppNotifier(
    private val configs: Provider,
    private val inAppNotificationEvents: NotificationController,
) : PersonaNotifier {

    override fun showPersonaNotification(
        personaName: String,
        onAccept: () -> Unit,
        onDismiss: () -> Unit,
        onTimeout: () -> Unit,
    ) {

        // Read on every call, so a config change applies to the next notification; a configured 15
        // becomes a 15-second Duration.
        val timeout = configs.get().notificationConfig.personaTimeout.seconds

        // The persona name fills the "name" placeholder in the message label.
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Hidden,
            message = InAppNotification.Label.StringResource(
                label = LabelStringIds.PersonaNotificationMessage,
                substitutions = mapOf("name" to personaName),
            ),
            primaryButton = InAppNotification.Button.Callback(
                label = InAppNotification.Label.StringResource(LabelStringIds.PersonaNotificationAccept),
                action = { onAccept() },
            ),
            secondaryButton = InAppNotification.Button.Callback(
                label = InAppNotification.Label.StringResource(LabelStringIds.PersonaNotificationDismiss),
                action = { onDismiss() },
            ),
            timeout = InAppNotification.Timeout.Timed.Custom(timeout),
            priority = InAppNotification.Priority.Low,
            onDismiss = InAppNotification.OnDismiss {
                // Only a timeout dismissal forwards to onTimeout; other dismissal reasons call
                // nothing here.
                if (it.isTimeout()) {
                    onTimeout()
                }
            },
        )

        inAppNotificationEvents.showNotification(notification)
    }
}
