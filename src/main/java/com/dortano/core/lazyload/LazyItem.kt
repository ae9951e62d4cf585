package com.dortano.core.lazyload

import java.time.Instant

/**
 * An item that may be loading lazily.
 *
 * @param T The type of the data item.
 */
sealed interface LazyItem<out T : Any> {
    /**
     * Every variant carries a key, so an item keeps its identity while moving from LoadingItem to LoadedItem
     * or ErrorItem.
     */
    val key: String

    /**
     * An item that has been loaded.
     *
     * @param T The type of the data item.
     * @property key The key for the data item.
     * @property value The data item.
     * @property expiration The expiration time of the data item, if available.
     * @property version The version of the data item, if available.
     */
    data class LoadedItem<T : Any>(
        override val key: String,
        val value: T,
        val expiration: Instant? = null,
        val version: Instant? = null
    ) : LazyItem<T>

    /**
     * An item that is loading.
     *
     * @property key The key for the item that may load.
     */
    data class LoadingItem(override val key: String) : LazyItem<Nothing>

    /**
     * An item that has an error.
     *
     * @property key The key for the item that has an error.
     */
    data class ErrorItem(override val key: String) : LazyItem<Nothing>
}
