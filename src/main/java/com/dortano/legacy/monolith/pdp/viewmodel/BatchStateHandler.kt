/*
 * Maps each batch event to a manager action on the list captured at construction, and records
 * failure in the manager's hasBatchFailed flag.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem

@Instrumented
internal class BatchStateHandler(
    private val manager: DownloadSeasonPdpBatchManagerImpl,
    private val downloads: List<DownloadItem>,
) : suspend (DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent) -> Unit {
    override suspend fun invoke(value: DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent) {
        when (value) {
            is DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent.Start -> {
                // Start clears the failure flag before starting, so a failure from an earlier
                // batch does not carry over.
                manager.hasBatchFailed = false
                manager.startBatchDownload(value.overrideBitrate, downloads)
            }
            DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent.Resume -> manager.resumeDownloads(downloads)
            // Pause queues the items through queueDownloads, and pauseDownloads is not called
            // here.
            DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent.Pause -> manager.queueDownloads(downloads)
            DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent.Failure -> manager.hasBatchFailed = true
        }
    }
}
