/*
 * Calls startDownload for each paused item's content id, one after another in list order;
 * duplicate ids get one call each, and an empty list makes no calls.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.coroutines.CoroutineScope

@Instrumented
internal class ResumeBatchDownloadCoroutine(
  private val pausedItems: List<DownloadItem>,
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    pausedItems.map { it.contentId }.forEach { id ->
      manager.getDownloadManager().startDownload(id)
    }
  }
}
