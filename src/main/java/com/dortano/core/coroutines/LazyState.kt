/*
 * Marks a value as not yet set or set, even to null.
 */
package com.dortano.core.coroutines

sealed class LazyState<out T> {
    data object Uninitialized : LazyState<Nothing>()

    data class Value<T>(val value: T) : LazyState<T>()
}
