/*
 * Supplies the result for each event and flag pair by returning the list given at construction,
 * ignoring both arguments, including when either is null.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem

@Instrumented
internal class LatestDownloadsSelector(
    private val downloads: List<DownloadItem>,
) : suspend (DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent?, Boolean?) -> List<DownloadItem> {

    override suspend fun invoke(
        event: DownloadSeasonPdpBatchManagerImpl.DownloadBatchEvent?,
        hadBatchIssues: Boolean?
    ): List<DownloadItem> {
        return downloads
    }
}
