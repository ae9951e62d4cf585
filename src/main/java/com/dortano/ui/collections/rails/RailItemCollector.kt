/*
 * Reports the loaded tile of one rail that an emitted index points to. Each index is looked up in
 * the collection's tiles and, when loaded, passed to the callback with the rail's vertical
 * position and that horizontal index.
 */
package com.dortano.ui.collections.rails

import androidx.compose.runtime.State
import collections.ShowcaseCarouselCollection
import app.tiles3.LiveEventTileUiModel
import com.dortano.core.lazyload.LazyItem
import kotlinx.coroutines.flow.FlowCollector
import ui.common.ViewportPosition

private class RailItemCollector<T>(
    private val collection: ShowcaseCarouselCollection,
    private val index: Int,
    private val latestItemChange: State<(LiveEventTileUiModel, ViewportPosition) -> Unit>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val item: LazyItem<LiveEventTileUiModel>? = collection.tiles.getOrNull(value)
        // Out-of-range indices and unloaded tiles are ignored.
        if (item is LazyItem.Loaded) {
            latestItemChange.value.invoke(
                item.item,
                ViewportPosition(
                    verticalPosition = this.index,
                    horizontalPosition = ViewportPosition.Horizontal(value)
                )
            )
        }
    }
}
