/*
 * Stores a collection list and its per-section start indexes in the view model state with one
 * updateState call, converting each collection to its UI model on the way.
 */
package com.dortano.feature.verticalvideo.ui.shared

import collection3.VerticalCollection
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.mapValues
import mapper.toUiModel

@Instrumented
class MarkerStateUpdater(private val viewModel: VerticalVideoViewModel) {
    fun update(pair: Pair<LazyItemList<VerticalCollection>, Map<Id, Int>>) {
        val (collections, map) = pair
        viewModel.updateState { state ->
            copyWithCollections(
                collections = collections,
                innerStartIndex = map,
                state = state,
            )
        }
    }

    /**
     * Both collections and innerStartIndexes are replaced wholesale; copy keeps every other state
     * field as it was.
     */
    private fun copyWithCollections(
        collections: LazyItemList<VerticalCollection>,
        innerStartIndex: Map<Id, Int>,
        state: VerticalVideoState,
    ): VerticalVideoState = state.copy(
        collections = collections.mapValues { it.toCollectionItem() },
        innerStartIndexes = innerStartIndex,
    )

    private fun VerticalCollection.toCollectionItem() = this.toUiModel()
}
