/*
 * Gates each downloads list on the manager's episodes. After a batch interaction, or when every
 * episode id appears among the list's content ids, the list passes unchanged, and otherwise only
 * an empty list passes.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

@Instrumented
internal class DownloadListCollector(
    private val manager: DownloadSeasonPdpBatchManagerImpl,
    private val hadBatchInteraction: Ref.BooleanRef,
    private val downstream: FlowCollector<List<DownloadItem>>,
) : FlowCollector<List<DownloadItem>> {
    override suspend fun emit(value: List<DownloadItem>) {
        val episodeIds = manager.getEpisodes().value.map { episode -> episode.contentId }
        // True when every episode already has a matching download
        val isDownloadsLoaded =
            episodeIds.none() || episodeIds.all { episodeId ->
                value.map { download ->
                    download.contentId
                }.contains(episodeId)
            }
        if (!(hadBatchInteraction.element || isDownloadsLoaded)) {
            // Before any interaction, a non-empty list that does not cover every episode is
            // dropped.
            if (value.isEmpty()) {
                downstream.emit(emptyList())
            }
        } else {
            downstream.emit(value)
        }
    }
}
