/*
 * Adapts a lazy loader as a presenter: its configuration is read on each access and load requests
 * go to its emitRange.
 */
package com.dortano.core.lazyload

class LazyLoaderPresenter(private val lazyLoader: LazyLoader<*>) : LazyPresenter {
    override val config: LazyLoad.Config
        get() = lazyLoader.config

    override fun loadRange(
        snapshot: List<LazyItem<*>>,
        range: IntRange,
    ) {
        lazyLoader.emitRange(snapshot, range)
    }
}
