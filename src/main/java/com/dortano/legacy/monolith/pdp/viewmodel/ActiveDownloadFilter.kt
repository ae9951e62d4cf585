/*
 * Forwards each Boolean to the downstream collector only when the download list captured at
 * construction still holds an unfinished item, and drops it otherwise.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ActiveDownloadFilter(
    private val downstream: FlowCollector<Boolean>,
    private val downloads: List<DownloadItem>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Values pass only while at least one download is still in progress
        val hasUnfinishedDownloads =
            downloads.any {
                // Initialising, Queued, Downloading and Paused count as unfinished, so an empty
                // list, or one whose items are all in other states, drops every value.
                it.state == DownloadItem.DownloadState.Initialising ||
                    it.state == DownloadItem.DownloadState.Queued ||
                    it.state == DownloadItem.DownloadState.Downloading ||
                    it.state == DownloadItem.DownloadState.Paused
            }
        if (hasUnfinishedDownloads) {
            downstream.emit(value)
        }
    }
}
