package com.galratec.feature.profiles.ui.components

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [kotlinx.coroutines.flow.FlowCollector] that maps raw page indices from the Pager
 * into resolved indices and forwards those within bounds to the latest focused-item callback.
 */
internal class PageIndexCollector(
    private val isInfiniteList: Boolean,
    private val itemCount: Int,
    private val latestOnFocusedItem: State<(Int) -> Unit>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val realIndex = getResolvedPageIndex(
            isInfiniteList = isInfiniteList,
            pageIndex = value,
            size = itemCount,
        )
        // Pages outside the item range are dropped. With itemCount 0 the range is empty, so
        // nothing is sent.
        if (realIndex in 0..<itemCount) {
            // Reads the callback at each emit so the newest lambda is used.
            latestOnFocusedItem.value.invoke(realIndex)
        }
    }
}
