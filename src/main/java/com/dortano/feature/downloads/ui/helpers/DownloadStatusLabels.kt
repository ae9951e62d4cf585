package com.dortano.feature.downloads.ui.helpers

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.time.Instant

/**
 * Returns a localised label for an expired or failed download, or one describing when the download will expire.
 * Shows days if expiry is more than 2 days away, hours if more than 0 hours, minutes if more than 0
 * minutes, otherwise the expired label.
 *
 * @param labels The [Labels] instance used to resolve localised strings.
 * @return A formatted, human-readable label, or null if no expiry is known.
 */
fun DownloadItem.getStatusLabel(labels: Labels): String? = when {
    state == DownloadItem.DownloadState.Expired -> labels.getFormattedString(LabelStringIds.DownloadsExpired)
    state == DownloadItem.DownloadState.Failed -> labels.getFormattedString(LabelStringIds.DownloadsFailed)
    else -> expiresOn?.let {
        // Integer division truncates toward zero, so 90 seconds left gives 1 minute, and 59
        // seconds gives 0 minutes and falls to the expired label.
        val seconds = (it.toEpochMilli() - Instant.now().toEpochMilli()) / 1_000
        val elapsedMinutes = seconds / 60
        val elapsedHours = elapsedMinutes / 60
        val elapsedDays = elapsedHours / 24
        when {
            // Days show only above 2, so 2 days 5 hours (53 hours) shows as 53 hours.
            elapsedDays > 2 -> labels.getString(LabelStringIds.DownloadsExpiresInDays, elapsedDays.toInt())
            elapsedHours > 0 -> labels.getString(LabelStringIds.DownloadsExpiresInHours, elapsedHours.toInt())
            elapsedMinutes > 0 -> labels.getString(LabelStringIds.DownloadsExpiresInMinutes, elapsedMinutes.toInt())
            // Negative remaining time lands here, and anything under a minute reaches the same
            // expired label through the else branch.
            seconds < 0 -> labels.getFormattedString(LabelStringIds.DownloadsExpired)
            else -> labels.getFormattedString(LabelStringIds.DownloadsExpired)
        }
    }
}
