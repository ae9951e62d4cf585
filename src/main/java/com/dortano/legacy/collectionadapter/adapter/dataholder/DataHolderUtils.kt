package com.dortano.legacy.collectionadapter.adapter.dataholder

/** Returns the cached value, computing and storing it when the holder is empty. */
fun <T> readAndSetIfNull(
    holder: Holder<T>,
    getValue: () -> T,
): T =
    holder.data ?: getValue().apply { holder.data = this }

/** Suspending variant of [readAndSetIfNull]. */
suspend fun <T> readAndSetIfNullAsync(
    holder: Holder<T>,
    getValue: suspend () -> T,
): T =
    holder.data ?: getValue().apply { holder.data = this }
