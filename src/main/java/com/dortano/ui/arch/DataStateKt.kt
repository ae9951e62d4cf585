package com.dortano.ui.arch

/**
 * Transforms data state content to another value without altering existing
 * kind - failure data, loading data, Success data...
 */
public fun <T, R> DataState<T>.map(transform: (T) -> R): DataState<R> {
    // Loading and Failure apply transform only when their value is non-null; Success always calls
    // it.
    return when (this) {
        is DataState.Failure -> DataState.Failure(error, partialValue?.let(transform))
        is DataState.Loading -> DataState.Loading(value?.let(transform))
        is DataState.Success -> DataState.Success(transform(value))
        // Uninitialized has no value, so it passes through unchanged.
        DataState.Uninitialized -> DataState.Uninitialized
    }
}
