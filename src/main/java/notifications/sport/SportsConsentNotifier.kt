/*
 * Builds a consent prompt for a sports league and shows it as an in-app notification through the
 * NotificationController; hide takes it down again. On each call, show reads the display duration
 * from the config provider, picks the title and message strings by league, and wires the accept
 * and reject callbacks to the two buttons. Dismissal goes through handleDismiss, which runs one of
 * two callbacks. The notifier keeps no state between calls.
 */
package notifications.sport

import app.provider.Provider2
import com.galratec.feature.sportsconsent.SportsLeague
import com.galratec.feature.sportsconsent.SportsLeague.NbaLeague
import com.galratec.feature.sportsconsent.SportsLeague.NflLeague
import com.galratec.feature.sportsconsent.SportsLeague.WnbaLeague
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.inappnotifications.isTimeout
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SportsConsentNotifier(
    private val inAppNotificationEvents: NotificationController,
    private val configs: Provider2
) {

    /**
     * Passes instantHide straight to the controller; the controller decides what false means.
     */
    fun hide(instantHide: Boolean = false) {
        inAppNotificationEvents.hideNotification(instantHide)
    }

    fun show(
        sportType: SportsLeague,
        acceptAction: () -> Unit,
        rejectAction: () -> Unit,
        dismissAction: () -> Unit,
        dismissWithoutInteraction: () -> Unit
    ) {
        // Truncates the configured duration to whole milliseconds, so 2500.7 ms becomes 2500 ms.
        val timeoutDuration = configs.get().playerConfig.inPlayerNotificationDuration.inWholeMilliseconds.toDuration(DurationUnit.MILLISECONDS)
        // An infinite duration keeps the prompt until it is dismissed; any finite one, zero
        // included, becomes a custom timed timeout.
        val timeout = if (timeoutDuration == Duration.INFINITE) {
            InAppNotification.Timeout.Persistent
        } else {
            InAppNotification.Timeout.Timed.CustomTimeout(timeoutDuration)
        }
        // The when has no else branch but is used as a value, so it must cover every SportsLeague
        // case; a new league will not compile until it gets its own string pair here.
        val (title, message) = when (sportType) {
            NflLeague -> LabelStringIds.sportsConsentNflTitle to LabelStringIds.sportsConsentNflMessage
            NbaLeague -> LabelStringIds.sportsConsentNbaTitle to LabelStringIds.sportsConsentNbaMessage
            WnbaLeague -> LabelStringIds.sportsConsentWnbaTitle to LabelStringIds.sportsConsentWnbaMessage
        }

        val notification = InAppNotification(
            icon = InAppNotification.Icon.Hidden,
            title = InAppNotification.Label.StringResource(title),
            message = InAppNotification.Label.StringResource(message),
            timeout = timeout,
            dismissOnTouch = true,
            primaryButton = InAppNotification.Button.Callback(
                text = InAppNotification.Label.StringResource(LabelStringIds.sportsConsentAccept),
                action = acceptAction
            ),
            secondaryButton = InAppNotification.Button.Callback(
                text = InAppNotification.Label.StringResource(LabelStringIds.sportsConsentReject),
                action = rejectAction
            ),
            onDismiss = InAppNotification.OnDismiss {
                handleDismiss(dismissWithoutInteraction, dismissAction, it)
            }
        )
        inAppNotificationEvents.showNotification(notification)
    }

    private fun handleDismiss(
        dismissWithoutInteraction: () -> Unit,
        dismissAction: () -> Unit,
        dismissReason: InAppNotification.OnDismiss.DismissReason
    ) {
        // A timeout counts as dismissal without interaction; every other reason runs
        // dismissAction.
        if (dismissReason.isTimeout()) {
            dismissWithoutInteraction()
        } else {
            dismissAction()
        }
    }
}
