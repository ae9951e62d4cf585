/*
 * Presenter that drops every load request and reports a default configuration.
 */
package com.dortano.core.lazyload

internal class EmptyLazyPresenter : LazyPresenter {
    override val config: LazyLoad.Config = LazyLoad.Config()
    override fun loadRange(
        snapshot: List<LazyItem<*>>,
        range: IntRange,
    ) {
        // no-op
    }
}
