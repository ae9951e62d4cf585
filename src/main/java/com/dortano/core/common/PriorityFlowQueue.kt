package com.dortano.core.common

import java.util.PriorityQueue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Thread-safe priority queue whose head can be observed as a `Flow<T>`.
 *
 * Mutations recompute the head under the write lock of a [ReentrantReadWriteLock] and publish it via a
 * `MutableStateFlow`. Observers see the updated head whenever it changes.
 *
 * Each entry carries its insertion index, so the supplied comparator can keep insertion order
 * between entries of equal priority.
 */
internal class PriorityFlowQueue<T : Any>(comparator: Comparator<Entry<T>>) {

    /**
     * The insertion index lets the comparator break ties in FIFO order, because PriorityQueue
     * alone gives no order among equal elements.
     */
    data class Entry<T>(val item: T, val insertionIndex: UInt)

    private val queue = PriorityQueue(comparator)

    /**
     * A fair lock grants writers in arrival order.
     */
    private val rwLock = ReentrantReadWriteLock(true)

    // Current head of the queue, or null when it is empty.
    private val headState = MutableStateFlow<Entry<T>?>(null)

    private var seqCounter = 0u

    /**
     * Adds an item.
     */
    fun add(item: T) {
        rwLock.write {
            // The counter is read and incremented under the write lock, so each entry gets a
            // distinct, increasing index.
            queue += Entry(item, seqCounter++)
            // Each mutation republishes the head while still holding the lock, so the published
            // value matches the queue state.
            head()
        }
    }

    /**
     * Removes items that satisfy [predicate].
     */
    fun removeIf(predicate: (T) -> Boolean) {
        rwLock.write {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                if (predicate(iterator.next().item)) {
                    iterator.remove()
                }
            }
            // PriorityQueue's iterator visits entries in no particular order, so the predicate
            // must not rely on priority order.
            head()
        }
    }

    /**
     * Removes all elements.
     */
    fun clear() {
        rwLock.write {
            queue.clear()
            head()
        }
    }

    /**
     * Removes the current head (if any).
     */
    fun poll() {
        rwLock.write {
            queue.poll()
            head()
        }
    }

    /**
     * A hot flow of the current head. May emit `null` when the queue is empty.
     */
    fun headFlow(): Flow<T?> =
        headState
            .map { it?.item }

    private fun head() {
        // StateFlow skips values equal to the current one, so observers are not re-notified when
        // the head entry is unchanged.
        headState.value = queue.peek()
    }
}
