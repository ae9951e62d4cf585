/*
 * Reads go straight to the wrapped list, and every load call passes that same list to the
 * presenter as the snapshot; transform keeps the presenter, so indices sent later refer to the
 * transformed items.
 */
package com.dortano.core.lazyload

/**
 * A read-only list of lazy items that forwards load requests to its [presenter].
 */
public class LazyItemList<T : Any>(
    private val presenter: LazyPresenter,
    private val delegate: List<LazyItem<T>>,
) : AbstractList<LazyItem<T>>() {

    override val size: Int
        get() = delegate.size

    override fun get(index: Int): LazyItem<T> = delegate[index]

    public val config: LazyLoad.Config
        get() = presenter.config

    public fun loadItemAt(index: Int) {
        // Index 5 becomes the range 5..5.
        presenter.loadRange(delegate, IntRange(index, index))
    }

    public fun loadRange(range: IntRange) {
        presenter.loadRange(delegate, range)
    }

    public fun <R : Any> transform(transform: (List<LazyItem<T>>) -> List<LazyItem<R>>): LazyItemList<R> {
        return LazyItemList(presenter, transform(delegate))
    }
}
