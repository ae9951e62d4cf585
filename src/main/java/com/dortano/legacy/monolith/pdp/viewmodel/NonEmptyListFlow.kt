/*
 * Filters a flow of asset lists so that collectors never see an empty list, by routing each
 * collection of the source through a NonEmptyListCollector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class NonEmptyListFlow(
  private val flow: Flow<List<CollectionAssetUiModel>>,
) : Flow<List<CollectionAssetUiModel>> {
  override suspend fun collect(collector: FlowCollector<List<CollectionAssetUiModel>>) {
    flow.collect(NonEmptyListCollector(collector))
  }
}
