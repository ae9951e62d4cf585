/*
 * Builds lazy item lists whose presenter ignores loads; inputs are copied, so later changes to the
 * caller's list or array do not show.
 */
package com.dortano.core.lazyload

public fun <T : Any> emptyItemList(): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = emptyList()
    )
}

public fun <T : Any> listOfItems(vararg elements: LazyItem<T>): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = elements.toList()
    )
}

public fun <T : Any> List<LazyItem<T>>.fromList(): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = this.toList()
    )
}

/**
 * Renamed on the JVM because it would otherwise share the extension's signature.
 */
@JvmName("fromItems")
public fun <T : Any> fromList(items: List<LazyItem<T>>): LazyItemList<T> = items.fromList()
