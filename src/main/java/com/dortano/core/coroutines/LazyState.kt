package com.dortano.core.coroutines

/**
 * Tells apart "not yet computed" from a computed value, which may itself be null.
 */
sealed class LazyState {
    data object Uninitialized : LazyState()

    data class Value<T>(val value: T) : LazyState()
}
