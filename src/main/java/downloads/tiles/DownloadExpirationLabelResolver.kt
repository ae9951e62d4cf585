/*
 * Turns a download's remaining time into a short label and a longer accessibility label, packed
 * into CyviZaLabels. Any state other than Downloaded counts as zero time left. The thresholds run
 * from coarse to fine: days from two days up, hours from one hour up, minutes above zero, and the
 * expired texts otherwise. Each count is truncated to whole units.
 */
package downloads.tiles

import androidx.compose.runtime.Composable
import app.download.DownloadState
import cyviza.CyviZaLabels
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun downloadExpirationLabelResolver(downloadState: DownloadState): CyviZaLabels {
    val timeLeft = (downloadState as? DownloadState.Downloaded)?.expiresIn ?: Duration.ZERO
    return when {
        // For example, 49 hours gives inWholeDays 2 and the days text, while 47 hours falls
        // through to the hours branch and shows 47.
        timeLeft >= 2.toDuration(DurationUnit.DAYS) -> {
            val leftDays = timeLeft.inWholeDays.toInt()
            val labelShort = formattedLabelComposable(LabelStringIds.DownloadsExpiresInDays, leftDays)
            // The long form is the accessibility prefix label, a space, and then the short text.
            val labelLong = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $labelShort"
            CyviZaLabels(labelShort, labelLong)
        }

        timeLeft >= 1.toDuration(DurationUnit.HOURS) -> {
            val leftHours = timeLeft.inWholeHours.toInt()
            val labelShort = formattedLabelComposable(LabelStringIds.DownloadsExpiresInHours, leftHours)
            val labelLong = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $labelShort"
            CyviZaLabels(labelShort, labelLong)
        }

        timeLeft > Duration.ZERO -> {
            // Below one minute, for example 30 seconds, inWholeMinutes passes 0 to the minutes
            // text.
            val leftMinutes = timeLeft.inWholeMinutes.toInt()
            val labelShort = formattedLabelComposable(LabelStringIds.DownloadsExpiresInMinutes, leftMinutes)
            val labelLong = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $labelShort"
            CyviZaLabels(labelShort, labelLong)
        }

        // Zero or negative durations show the expired text, with the expired accessibility label.
        timeLeft <= Duration.ZERO -> {
            val labelShort = formattedLabelComposable(LabelStringIds.DownloadsExpired)
            val labelLong = formattedLabelComposable(LabelStringIds.expiredAccessibilityLabel)
            CyviZaLabels(labelShort, labelLong)
        }

        else -> {
            // fallback
            CyviZaLabels(
                label = formattedLabelComposable(LabelStringIds.DownloadsExpired),
                accessibilityLabel = formattedLabelComposable(LabelStringIds.expiredAccessibilityLabel),
            )
        }
    }
}
