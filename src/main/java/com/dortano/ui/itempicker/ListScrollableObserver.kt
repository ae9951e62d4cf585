/*
 * Reports overflow: true only when items are laid out and fewer are visible than exist, e.g. 6 of
 * 10.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.lazy.LazyListState

internal object ListScrollableObserver {

    fun isListScrollable(listState: LazyListState): Boolean {
        val layoutInfo = listState.layoutInfo
        return layoutInfo.visibleItemsInfo.isNotEmpty() && layoutInfo.totalItemsCount > 0 &&
            layoutInfo.totalItemsCount > layoutInfo.visibleItemsInfo.size
    }
}
