/*
 * Each call builds a pipeline bound to one downloads list and emits its values to the collector.
 * Batch events and a network-based flag are joined, with LatestDownloadsSelector as the combining
 * function, whose result is always this list.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.startWithNull
import com.dortano.feature.downloads.model.DownloadItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.A
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.o
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.x

@Instrumented
internal class BatchFlatMapper(
    private val manager: DownloadSeasonPdpBatchManagerImpl,
    private val hadBatchInteraction: Ref.BooleanRef,
) : suspend (FlowCollector<List<DownloadItem>>, List<DownloadItem>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<List<DownloadItem>>,
        downloads: List<DownloadItem>,
    ) {
        // Each event passes the interaction observer before BatchStateHandler acts on it.
        val flow =
            manager.events
                .onEach(BatchInteractionObserver(hadBatchInteraction))
                .onEach(BatchStateHandler(manager, downloads))
                .startWithNull()

        val flag = manager.networkConnectedUseCase()
            .x()
            .A(1)

        // The flag passes ActiveFlagCollector and then ActiveDownloadFilter, so BatchFlagHandler
        // sees a value only after a batch interaction and while an item is unfinished.
        val latest = flow.o(
            DownloadListFlow(ActiveFlagFlow(flag, hadBatchInteraction), downloads)
                .onEach(BatchFlagHandler(manager))
                .startWithNull(),
            LatestDownloadsSelector(downloads),
        )

        collector.emitAll(latest)
    }
}
