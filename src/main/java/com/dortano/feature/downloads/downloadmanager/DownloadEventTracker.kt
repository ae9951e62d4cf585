/*
 * Logs each download lifecycle event and reports it to the analytics tracker as a "MobileTracking"
 * event. The four public methods all go through the private track step, so every event carries one
 * attribute, content_id, and only the event name differs. Errors are also logged at error level
 * with an ErrorReport for the CvSdk dependency, and the DownloadError itself is attached as the
 * throwable.
 */
package com.dortano.feature.downloads.downloadmanager

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.downloads.model.DownloadError
import com.dortano.feature.downloads.model.DownloadItem
import logging.Log2
import app.report.ErrorReport

internal class DownloadEventTracker(
    private val userTracking: AnalyticsTracker
) {
    fun trackStarted(contentId: DownloadItem.ContentId) {
        Log2.debug {
            "Download started for content ID: $contentId"
        }
        track(
            eventName = "download_started",
            contentId = contentId.value
        )
    }

    fun trackCompleted(contentId: DownloadItem.ContentId) {
        Log2.debug {
            "Download completed for content ID: $contentId"
        }
        track(
            eventName = "download_completed",
            contentId = contentId.value
        )
    }

    fun trackDeleted(contentId: DownloadItem.ContentId) {
        Log2.debug {
            "Download deleted for content ID: $contentId"
        }
        track(
            eventName = "download_deleted",
            contentId = contentId.value
        )
    }

    fun trackError(downloadError: DownloadError) {
        // errorCode is nullable, so the message can read "null" when the failure has no code.
        Log2.error(ErrorReport(ErrorReport.Dependency.CvSdk), downloadError) {
            "Error while downloading: ${downloadError.errorCode}"
        }
        track(
            eventName = "download_error",
            contentId = downloadError.contentId.value
        )
    }

    private fun track(
        eventName: String,
        contentId: String
    ) {
        // The attributes map is built new on every call and holds only the content ID.
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = eventName,
            attributes = mutableMapOf(
                "content_id" to contentId
            )
        )
    }
}
