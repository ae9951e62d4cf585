/*
 * Turns a list of collection assets into the live download list for those assets: each content id
 * becomes a by-id filter, and every emission of the manager's filtered download stream is
 * forwarded to the collector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadFilter
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Instrumented
class FlatMapLatestCoroutine(
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) {
  suspend operator fun invoke(
    collector: FlowCollector<List<DownloadItem>>,
    models: List<CollectionAssetUiModel>,
  ) {
    // Null content ids become empty-string filters, so every asset still gets one filter.
    val filters = models
      .map { it.contentId.orEmpty() }
      .map { contentId -> DownloadItem.ContentId(contentId) }
      .map { id -> DownloadFilter.ById(value = id) }
      .toTypedArray()

    val downloads = manager
      .getDownloadManager()
      .observeDownloads(*filters)

    collector.emitAll(downloads)
  }
}
