package com.dortano.core.lazyload

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Returns a key provider that invokes the given [key] with the index and item in the
 * underlying "lazy item list", defaulting to the [LazyPlaceholderKey] for the index, if [key]
 * is null.
 *
 * @param key The function to provide a stable key from the index and item.
 */
public fun <T : Any> LazyItemList<T>.keyProvider(
    key: ((index: Int, item: LazyItem<T>) -> Any)?,
): (index: Int) -> Any = { invokeKey(it, key, this) }

private fun <T : Any> invokeKey(
    index: Int,
    key: ((index: Int, item: LazyItem<T>) -> Any)?,
    items: LazyItemList<T>,
): Any {
    // Without a caller key, items are keyed by position, so inserting or removing an item shifts
    // the keys of all later items.
    return if (key == null) {
        LazyPlaceholderKey(index)
    } else {
        // The index is resolved against this list at call time; an index beyond size throws from
        // the delegate.
        key(index, items[index])
    }
}

/**
 * Returns a span provider that invokes the given [span] with the index and item in the
 * underlying "lazy item list", defaulting to no span provider if [span] is null.
 *
 * @param span The function to provide a span from the scope, index and item.
 */
public fun <T : Any> LazyItemList<T>.spanProvider(
    span: ((LazyGridItemSpanScope, Int, LazyItem<T>) -> GridItemSpan)?,
): (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? {
    // Returning null rather than a default lambda lets the grid fall back to its own default span.
    if (span == null) {
        return null
    }
    // Inside the lambda, this is the span scope; the list is reached through the labelled
    // receiver.
    return { index -> invokeSpan(this, index, span, this@spanProvider) }
}

private fun <T : Any> invokeSpan(
    scope: LazyGridItemSpanScope,
    index: Int,
    span: (LazyGridItemSpanScope, Int, LazyItem<T>) -> GridItemSpan,
    items: LazyItemList<T>,
): GridItemSpan {
    return span.invoke(scope, index, items[index])
}

/**
 * Returns a content type provider that invokes the given [contentType] with the index and
 * item in the underlying "lazy item list", defaulting to no content type if [contentType] is null.
 *
 * @param contentType The function to provide a content type from the index and item.
 */
public fun <T : Any> LazyItemList<T>.contentTypeProvider(
    contentType: ((index: Int, item: LazyItem<T>) -> Any?)?,
): (index: Int) -> Any? = { invokeContentType(it, contentType, this) }

private fun <T : Any> invokeContentType(
    index: Int,
    contentType: ((index: Int, item: LazyItem<T>) -> Any?)?,
    items: LazyItemList<T>,
): Any? {
    // A null content type puts every item in the same reuse pool.
    return if (contentType == null) {
        null
    } else {
        contentType.invoke(index, items[index])
    }
}
