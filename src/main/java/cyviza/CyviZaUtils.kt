/*
 * Turns an asset's offer end time into expiration badge labels, or into null when no badge should
 * show. It measures the time left from the clock() instant and filters the result by
 * minDaysToDisplayBadge. It then picks expired, days, hours or minutes wording in that order, and
 * each accessibility label is a prefix followed by the visible text.
 */
package cyviza

import androidx.compose.runtime.Composable
import app.clock.clock
import app.tiles3.AssetAvailabilityInfo
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import java.time.Duration
import java.time.Instant

@Composable
fun calculateAvailabilityInfoLabel(availabilityInfo: AssetAvailabilityInfo): CyviZaLabels? {
    if (!availabilityInfo.isAvailable || availabilityInfo.offerEndTime == null) return null

    val now = Instant.now(clock())
    val durationToExpiry: Duration = Duration.between(now, availabilityInfo.offerEndTime)
    // toDays truncates toward zero, so 2 days 5 hours gives 2, and 12 hours past the end gives 0.
    val daysToExpiry = durationToExpiry.toDays().toInt()

    // With minDaysToDisplayBadge set to 3, an offer ending in 3 days 20 hours (3) shows a badge,
    // while one ending in 4 days does not.
    if (daysToExpiry > availabilityInfo.minDaysToDisplayBadge) return null

    val hoursToExpiry = durationToExpiry.toHours().toInt()
    // The minutes are raised to the configured floor, so 30 seconds left (0 minutes) shows the
    // minimum instead of zero.
    val minutesToExpiry = durationToExpiry.toMinutes().coerceAtLeast(availabilityInfo.minExpirationDisplayTimeInMinutes)

    return when {
        // At exactly the end time, now is not after it, so unless the stage flag is set, the
        // minutes branch shows the floor value.
        availabilityInfo.isOfferStageExpired || now.isAfter(availabilityInfo.offerEndTime) ->
            CyviZaLabels(
                label = formattedLabelComposable(LabelStringIds.expiredLabel),
                accessibilityLabel = formattedLabelComposable(LabelStringIds.expiredAccessibilityLabel),
            )

        daysToExpiry >= 1 -> {
            val label = formattedLabelComposable(
                LabelStringIds.expiresInDays,
                "smart_count" to daysToExpiry.toString(),
                quantity = daysToExpiry,
            )
            val accessibilityLabel = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $label"
            CyviZaLabels(label, accessibilityLabel)
        }

        hoursToExpiry >= 1 -> {
            val label = formattedLabelComposable(
                LabelStringIds.expiresInHours,
                "smart_count" to hoursToExpiry.toString(),
                quantity = hoursToExpiry,
            )
            val accessibilityLabel = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $label"
            CyviZaLabels(label, accessibilityLabel)
        }

        else -> {
            val label = formattedLabelComposable(
                LabelStringIds.expiresInMinutes,
                "smart_count" to minutesToExpiry.toString(),
                quantity = minutesToExpiry.toInt(),
            )
            val accessibilityLabel = "${formattedLabelComposable(LabelStringIds.expiresInAccessibilityPrefix)} $label"
            CyviZaLabels(label, accessibilityLabel)
        }
    }
}
