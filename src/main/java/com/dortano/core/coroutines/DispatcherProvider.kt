package com.dortano.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Abstracts the coroutine dispatchers so callers can swap them, for example with test dispatchers.
 */
interface DispatcherProvider {

    /**
     * Returns the [CoroutineDispatcher] for the immediate main dispatcher.
     */
    fun main(): CoroutineDispatcher

    /**
     * Returns the [CoroutineDispatcher] for the IO dispatcher.
     */
    fun io(): CoroutineDispatcher

    /**
     * Returns the [CoroutineDispatcher] for the default dispatcher.
     */
    fun default(): CoroutineDispatcher
}
