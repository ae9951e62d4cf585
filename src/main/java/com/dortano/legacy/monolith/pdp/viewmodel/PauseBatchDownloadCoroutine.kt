package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.coroutines.CoroutineScope

@Instrumented
internal class PauseBatchDownloadCoroutine(
  private val downloadingItems: List<DownloadItem>,
  private val initialisingItems: List<DownloadItem>,
  private val queuedItems: List<DownloadItem>,
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) {
  /**
   * The scope parameter is not used; calls run sequentially in list order.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // Downloading items are paused first (getDownload is the repository's pause), then
    // initialising and queued items, so each id gets one pause call.
    downloadingItems.map { it.contentId }.forEach { id ->
      manager.getDownloadManager().getDownload(id)
    }
    (initialisingItems + queuedItems).map { it.contentId }.forEach { id ->
      manager.getDownloadManager().getDownload(id)
    }
  }
}
