package com.dortano.feature.downloads.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import downloads.marker.DownloadMarker
import downloads.marker.DownloadMarkerType

/**
 * DownloadsTrackerDispatcherWorker calls flush from background work that runs only while the
 * network is connected.
 */
@Instrumented
interface DownloadsPersistentTracker {

    /**
     * Flush pending events
     */
    fun flush()

    fun trackDownloadContent(contentId: String)
    fun trackDownloadEvent(
        contentId: String,
        eventType: DownloadMarkerType)
    fun trackDownloadMarker(downloadMarker: DownloadMarker)
    fun trackDownloadMarkerSize(  downloadMarker: DownloadMarker,
                                  downloadSize: String)
}
