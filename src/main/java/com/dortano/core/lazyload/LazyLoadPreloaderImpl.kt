package com.dortano.core.lazyload

import androidx.compose.runtime.Composable

/**
 * A class responsible for preloading items based on a prefetch distance and sizeHint.
 */
internal class LazyLoadPreloaderImpl<T, R : Any>(
    private val data: List<T>,
    private val sizeHint: @Composable T.() -> Int,
    private val transform: (T.() -> LazyItemList<R>),
) : LazyLoadPreloader<T> {
    // TODO check if lazily needed
    @Composable
    override operator fun get(index: Int): T {
        val item = data[index]
        // XXX Should config be static per index?
        val config = item.transform().config

        // With index 3, distance 2 and lastIndex 4, this preloads only index 4; distance zero
        // gives an empty range.
        for (i in (index + 1)..(index + config.prefetchDistance).coerceAtMost(data.lastIndex)) {
            val next = data[i]
            val nestedCount = next.sizeHint()
            // Loads the whole nested range the size hint reports, from zero.
            next.transform().loadRange(0..<nestedCount)
        }

        return item
    }
}
