package com.dortano.core.lazyload

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Adds the lazy items of [items] to a lazy row or column. Composing an item asks the list's
 * presenter to load it (plus the prefetch distance), so items load as they scroll into view.
 */
public fun <T : Any> LazyListScope.itemsIndexed(
    items: LazyItemList<T>,
    key: ((index: Int, item: LazyItem<T>) -> Any)? = null,
    contentType: ((index: Int, item: LazyItem<T>) -> Any?)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: LazyItem<T>) -> Unit,
) {
    items(
        count = items.size,
        key = items.keyProvider(key),
        contentType = items.contentTypeProvider(contentType),
    ) { index ->
        LaunchedEffect(items, index) { items.loadItemAt(index) }
        itemContent(index, items[index])
    }
}

/**
 * Adds the lazy items of [items] to a lazy grid, loading each item as it is composed.
 */
public fun <T : Any> LazyGridScope.itemsIndexed(
    items: LazyItemList<T>,
    key: ((index: Int, item: LazyItem<T>) -> Any)? = null,
    span: ((LazyGridItemSpanScope, Int, LazyItem<T>) -> GridItemSpan)? = null,
    contentType: ((index: Int, item: LazyItem<T>) -> Any?)? = null,
    itemContent: @Composable LazyGridItemScope.(index: Int, item: LazyItem<T>) -> Unit,
) {
    items(
        count = items.size,
        key = items.keyProvider(key),
        span = items.spanProvider(span),
        contentType = items.contentTypeProvider(contentType),
    ) { index ->
        LaunchedEffect(items, index) { items.loadItemAt(index) }
        itemContent(index, items[index])
    }
}
