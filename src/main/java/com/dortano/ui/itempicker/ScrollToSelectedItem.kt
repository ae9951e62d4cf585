/*
 * Scrolls a lazy list to put the selected index near mid-viewport; null does nothing.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.lazy.LazyListState

internal object ScrollToSelectedItem {

    fun scroll(listState: LazyListState, selectedItem: Int?) {
        selectedItem?.let { item ->
            val layoutInfo = listState.layoutInfo
            val listHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
            val itemHeight = layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
            // A negative offset puts the item's top below the viewport start, so a 600 px viewport
            // and a 100 px item give -250, which centres it; with no layout yet the offset is 0.
            val offset = -(
                if (listHeight > 0 && itemHeight > 0) {
                    (listHeight / 2) - (itemHeight / 2)
                } else {
                    0
                }
                )

            listState.requestScrollToItem(item, offset)
        }
    }
}
