package com.dortano.core.lazyload

/**
 * Lists built here have no loader; loadItemAt and loadRange do nothing on them.
 */
public fun <T : Any> emptyLazyItemList(): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = emptyList()
    )
}

public fun <T : Any> lazyItemListOf(vararg elements: LazyItem<T>): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = elements.toList()
    )
}

public fun <T : Any> List<LazyItem<T>>.toLazyItemList(): LazyItemList<T> {
    return LazyItemList(
        presenter = EmptyLazyPresenter(),
        delegate = this.toList()
    )
}
