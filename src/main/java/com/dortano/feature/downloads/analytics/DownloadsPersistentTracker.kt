/*
 * Declares how download markers are tracked persistently: start and stop tracking, removal by
 * content id or type, and flushing.
 */
package com.dortano.feature.downloads.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import downloads.marker.DownloadMarker
import downloads.marker.DownloadMarkerType

@Instrumented
interface DownloadsPersistentTracker {

    /**
     * Flush pending events
     */
    fun sendAllDownloadMarkers()

    /**
     * Drops every marker stored for the given content id, whatever its type.
     */
    fun removeAllDownloadMarkers(contentId: String)
    fun removeDownloadMarker(
        contentId: String,
        eventType: DownloadMarkerType)
    fun startTrackDownloadMarker(downloadMarker: DownloadMarker)
    /**
     * Ends tracking of the marker; the download size may be null.
     */
    fun stopTrackDownloadMarker(  downloadMarker: DownloadMarker,
                                  downloadSize: String?)
}
