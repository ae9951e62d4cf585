/*
 * Maps each emitted list of collection assets to one DownloadBatchManagerState, pairing the
 * manager's batch status for that list with its average progress, and forwards it to the
 * downstream collector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MappedBatchStateCollector(
  private val downstream: FlowCollector<DownloadBatchManagerState>,
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) : FlowCollector<List<CollectionAssetUiModel>> {
  override suspend fun emit(value: List<CollectionAssetUiModel>) {
    val batchState = manager.computeBatchStatus(value)
    val average = manager.averageProgressOf(value)
    downstream.emit(DownloadBatchManagerState(batchState, average))
  }
}
