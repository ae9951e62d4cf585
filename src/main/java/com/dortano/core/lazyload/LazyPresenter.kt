package com.dortano.core.lazyload

/**
 * Interface for presenters to load a range of items.
 */
interface LazyPresenter {
    /**
     * The configuration for the presenter.
     */
    val config: LazyLoad.Config

    /**
     * Requests loading of the items in the given range.
     *
     * @param snapshot The current list of items.
     * @param range The range of items to load.
     */
    fun loadRange(
        snapshot: List<LazyItem<*>>,
        range: IntRange,
    )
}
