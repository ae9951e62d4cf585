/*
 * Builds the app's two stock in-app notifications and formats durations as clock text. Both
 * builders use the same default icon and tint, the default timed timeout, and null or false for
 * the other positional arguments. They differ only in their label string resource.
 */
package app.notification

import colorres.ColorResourceIds
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import drawableres.DrawableResourceIds
import kotlin.time.Duration
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

/**
 * The timestamp is taken from Clock.System.now() on each call. Calling this earlier, or caching
 * the result, changes the moment the notification records.
 */
fun createPrimaryNotification(): InAppNotification {
    return InAppNotification(
        InAppNotification.Icon.Custom(
            DrawableResourceIds.defaultIcon,
            ColorResourceIds.defaultTint
        ),
        null,
        InAppNotification.Label.StringResource(LabelStringIds.primaryNotificationMessage),
        InAppNotification.Timeout.Timed.Default,
        false,
        null,
        null,
        timestamp = Clock.System.now()
    )
}

/**
 * Same as the primary notification except for the label resource. It also stamps the current
 * system time per call.
 */
fun createSecondaryNotification(): InAppNotification {
    return InAppNotification(
        InAppNotification.Icon.Custom(
            DrawableResourceIds.defaultIcon,
            ColorResourceIds.defaultTint
        ),
        null,
        InAppNotification.Label.StringResource(LabelStringIds.secondaryNotificationMessage),
        InAppNotification.Timeout.Timed.Default,
        false,
        null,
        null,
        timestamp = Clock.System.now()
    )
}

// Formats as h:mm:ss, or as m:ss when there are no whole hours.
fun formatDuration(duration: Duration): String {
    // toComponents splits the duration into whole hours plus minutes and seconds in 0 to 59,
    // dropping nanoseconds. For example, 3725 s gives 1:02:05, 125 s gives 2:05, and 59.9 s gives
    // 0:59.
    return duration.toComponents { hours, minutes, seconds, _ ->
        if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%d:%02d".format(minutes, seconds)
        }
    }
}
