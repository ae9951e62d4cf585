package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result

@Instrumented
internal class DownloadSeasonPdpBatchManagerImpl {

    private suspend fun startBatchDownloadCoroutine(
        assetsToStartDownload: List<CollectionAssetUiModel>,
        selectedBitRate: Int,
    ) {
        // Assets are queued one at a time in list order; a failure emits one Failure event per
        // failing asset and cancels downloadJob, but the loop itself keeps going.
        for (model in assetsToStartDownload) {
            val downloadOptions = model.prepareDownloadOptions(selectedBitRate)
            val result = downloadManager.queueDownload(downloadOptions)
            if (result is Result.Failure) {
                events.emit(DownloadBatchEvent.Failure)
                downloadJob?.cancel()
            }
        }
    }
}
