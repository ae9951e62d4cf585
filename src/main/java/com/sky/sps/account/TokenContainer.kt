/*
 * Caches one token lazily: the initializer loads it on the first read, init sets a value without
 * loading, and reset makes the next read load again.
 */
package com.sky.sps.account

internal class TokenContainer(private val initializer: () -> String?) {

    private var holder = lazy(initializer)

    val value: String?
        get() = holder.value

    fun init(value: String?) {
        holder = lazyOf(value)
    }

    fun isAvailable() = !value.isNullOrEmpty()

    fun isNot(token: String?) = !holder.isInitialized() || value != token

    fun reset() {
        holder = lazy(initializer)
    }
}
