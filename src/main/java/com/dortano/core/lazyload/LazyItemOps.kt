package com.dortano.core.lazyload

/**
 * Filters out the items that do not match the predicate.
 */
public fun <T : Any> LazyItemList<T>.filter(predicate: (LazyItem<T>) -> Boolean): LazyItemList<T> {
    // Filtering changes positions, so indices passed to loadRange refer to the filtered list while
    // the presenter keeps the original.
    return transform { items -> items.filter(predicate) }
}

/**
 * Takes the first [n].
 */
public fun <T : Any> LazyItemList<T>.take(n: Int): LazyItemList<T> {
    // A negative n throws from the standard take; n above size returns every item.
    return transform { items -> items.take(n) }
}

/**
 * Invokes the action matching each item's type, together with the item's index.
 *
 * @param loadingAction The action for [LazyItem.LoadingItem].
 * @param errorAction The action for [LazyItem.ErrorItem].
 * @param dataAction The action for [LazyItem.LoadedItem].
 */
public inline fun <T : Any> LazyItemList<T>.dispatchItems(
    noinline loadingAction: ((index: Int, key: String) -> Unit)?,
    noinline errorAction: ((index: Int, key: String) -> Unit)?,
    dataAction: (index: Int, value: T) -> Unit,
) {
    // Loading and Error items are skipped when their action is null, but still use up an index, so
    // Data indices stay positional.
    forEachIndexed { index, item ->
        when (item) {
            is LazyItem.LoadingItem -> loadingAction?.invoke(index, item.key)
            is LazyItem.ErrorItem -> errorAction?.invoke(index, item.key)
            is LazyItem.LoadedItem -> dataAction(index, item.value)
        }
    }
}

/**
 * Returns a list containing the results of applying the given mapper function
 * to each item in the original list.
 *
 * @param mapper A function that takes a [LazyItem] of T and returns a [LazyItem] of R.
 */
public fun <T : Any, R : Any> LazyItemList<T>.mapItems(mapper: (item: LazyItem<T>) -> LazyItem<R>): LazyItemList<R> {
    return transform { items -> items.map(mapper) }
}

/**
 * Returns a list in which the value of each [LazyItem.LoadedItem] is replaced by the result of the
 * given mapper function, keeping [LazyItem.ErrorItem] and [LazyItem.LoadingItem] items as they are.
 *
 * @param mapper A function that takes a T and returns a R.
 */
public fun <T : Any, R : Any> LazyItemList<T>.mapValues(mapper: (item: T) -> R): LazyItemList<R> {
    // Expiration and version are copied so a mapped item keeps the same freshness data as its
    // source.
    return transform { items ->
        items.map { item ->
            when (item) {
                is LazyItem.ErrorItem -> item
                is LazyItem.LoadingItem -> item
                is LazyItem.LoadedItem -> LazyItem.LoadedItem(item.key, mapper(item.value), item.expiration, item.version)
            }
        }
    }
}

/**
 * Returns a list in which the value of each [LazyItem.LoadedItem] is replaced by the result of the
 * given mapper function, dropping the items for which it returns null and keeping
 * [LazyItem.ErrorItem] and [LazyItem.LoadingItem] items as they are.
 *
 * @param mapper A function that takes a T and returns a R, or null.
 */
public fun <T : Any, R : Any> LazyItemList<T>.mapLoaded(mapper: (item: T) -> R?): LazyItemList<R> {
    // Dropping a Data item shortens the list, so indices after it shift by one, while Loading and
    // Error items are always kept.
    return transform { items ->
        items.mapNotNull { item ->
            when (item) {
                is LazyItem.ErrorItem -> item
                is LazyItem.LoadingItem -> item
                is LazyItem.LoadedItem -> mapper(item.value)?.let { value ->
                    LazyItem.LoadedItem(item.key, value, item.expiration, item.version)
                }
            }
        }
    }
}

/**
 * Returns a list containing the non-null results of applying the given mapper function
 * to each item in the original list.
 *
 * @param mapper A function that takes a [LazyItem] of T and returns a [LazyItem] of R, or null.
 */
public fun <T : Any, R : Any> LazyItemList<T>.flatMapItems(mapper: (item: LazyItem<T>) -> LazyItem<R>?): LazyItemList<R> {
    // Unlike mapLoaded, the mapper may also drop Loading and Error items.
    return transform { items -> items.mapNotNull(mapper) }
}
