/*
 * Describes, as plain data, everything a UI layer needs to show one in-app notification: text, an
 * optional icon, action buttons, how long it stays, its priority, overlay and dismissal behaviour,
 * accessibility announcement mode and per-window-size layout. Most constructors are internal, so
 * instances are built within this module. Buttons carry their own click behaviour. The optional
 * OnDismiss callback receives a reason that tells a user action apart from a timeout.
 */
package com.dortano.feature.inappnotifications.ui

import android.app.PendingIntent
import androidx.compose.ui.graphics.Color
import kotlin.time.Duration
import kotlin.time.Instant

data class InAppNotificationUiModel internal constructor(
    val title: String?,
    val subtitle: String,
    val icon: Icon?,
    val buttons: List<Button>,
    val timeout: Timeout,
    val priority: Priority,
    val overlayColor: Color?,
    val dismissOnTouchOutside: Boolean,
    val onDismiss: OnDismiss?,
    val timestamp: Instant?,
    val announcement: Announcement,
    val inAppMessageStyling: InAppMessageStyling,
) {

    /**
     * A lower order means a higher precedence: High is 0 and Low is 2, so sorting ascending by
     * order puts High first even though Low is declared first.
     */
    enum class Priority(val order: Int) {
        Low(2),
        Normal(1),
        High(0),
    }

    data class Icon internal constructor(val resId: Int, val tint: Color?)

    sealed interface Timeout {

        data object Persistent : Timeout

        data class Timed(val duration: Duration) : Timeout
    }

    sealed class Button(open val text: String, private val onClick: () -> Unit, open val style: ButtonStyle, val testTag: String) {
        enum class ButtonStyle { Primary, SecondaryDark, SecondaryLight }

        data class Callback internal constructor(override val text: String, val onClick: () -> Unit, override val style: ButtonStyle) : Button(text, onClick, style, "callback-dialog-button")

        data class Dismiss internal constructor(override val text: String, val onClick: () -> Unit = {}, override val style: ButtonStyle) : Button(text, onClick, style, "dismiss-dialog-button")

        /**
         * The click sends the pending intent; with a null intent the click does nothing.
         */
        data class Intent internal constructor(override val text: String, val intent: PendingIntent?, override val style: ButtonStyle) : Button(
            text = text,
            onClick = {
                intent?.send()
            },
            style = style,
            testTag = "intent-dialog-button",
        )
    }

    enum class Announcement { Polite, Assertive, None }

    data class InAppMessageStyling(
        val compact: WindowSizeStyling?,
        val medium: WindowSizeStyling?,
        val expanded: WindowSizeStyling?,
    ) {
        enum class Alignment {
            Start,
            Centre,
        }

        /**
         * The defaults give centred alignment with a spacer between the call to action and the
         * message.
         */
        data class WindowSizeStyling(
            val inAppMessageAlignment: Alignment = Alignment.Centre,
            val spacerBetweenCtaAndMessage: Boolean = true,
        )
    }

    data class OnDismiss(val action: (DismissReason) -> Unit) {
        enum class DismissReason {
            UserAction,
            Timeout,
        }
    }
}
