/*
 * Presents a flow of asset lists as a flow of batch states: collecting it collects the source,
 * converting every emitted list through MappedBatchStateCollector, so nothing runs until collect
 * is called.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class MappedBatchStateFlow(
  private val flow: Flow<List<CollectionAssetUiModel>>,
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) : Flow<DownloadBatchManagerState> {
  override suspend fun collect(collector: FlowCollector<DownloadBatchManagerState>) {
    flow.collect(MappedBatchStateCollector(collector, manager))
  }
}
