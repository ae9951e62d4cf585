package com.dortano.core.cache

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

/**
 * Provides a memory in front of a cache reader to speed up subsequent reads.
 *
 * The first collection of [data] reads from the data source; later collections
 * get the snapshot held in memory.
 *
 * Every [set] goes to the writer. The value is only pushed to the snapshot when
 * no non-null snapshot exists yet, or when the [overrideSnapshot] flag is set.
 */
class SnapshotMemoryCache<T>(
    private val reader: suspend () -> T,
    private val writer: suspend (T) -> Unit,
) {
    private val loaded = AtomicBoolean(false)
    /**
     * Holds only the latest snapshot; emit never suspends because the oldest value is dropped.
     */
    private val snapshots = MutableSharedFlow<T>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val data: Flow<T> = snapshots
        .onStart {
            // Only the first collector loads the initial snapshot from the reader.
            if (!loaded.compareAndSet(false, true)) return@onStart
            // The reader runs once per instance; a second collector skips loading and receives the
            // value replayed from the buffer.
            snapshots.emit(reader())
        }
        .distinctUntilChanged()

    /**
     * Suspends until a snapshot exists, loading it if nothing has collected yet.
     */
    suspend fun awaitValue(): T = data.first()

    suspend fun set(data: T, overrideSnapshot: Boolean) {
        writer(data)
        // An empty replay cache or a null snapshot both count as missing, so a later set replaces
        // it without the override flag. Otherwise the value reaches the writer only.
        val noSnapshot = snapshots.replayCache.isEmpty() || snapshots.replayCache.none { it != null }
        if (noSnapshot || overrideSnapshot) {
            snapshots.emit(data)
        }
    }
}
