/*
 * Keeps download items keyed by content id behind a read-write lock, so lookups can run together
 * while put and remove run alone. Only remove notifies listeners, passing the content id after the
 * write lock is released.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class DownloadItemStore {
    private val items = mutableMapOf<String, DownloadItem>()

    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    fun addListener(listener: (String) -> Unit) {
        // Registering the same listener twice throws IllegalArgumentException.
        require(!listeners.contains(listener)) { "Listener $listener was already registered" }
        listeners.add(listener)
    }

    fun remove(contentId: String) {
        val removedItem = writeLock.withLock {
            items.remove(contentId)
        }

        // Listeners are only told about items that were actually stored
        if (removedItem != null) {
            for (listener in listeners) {
                listener(contentId)
            }
        }
    }

    operator fun get(contentId: String): DownloadItem? {
        return readLock.withLock {
            items[contentId]
        }
    }

    /**
     * Copies the values into a new list, so callers can iterate after the read lock is released.
     */
    fun getAllItems() = readLock.withLock { items.values.toList() }

    fun put(downloadItem: DownloadItem) {
        writeLock.withLock {
            // An item with an existing contentId replaces the stored one without notifying
            // listeners.
            items[downloadItem.contentId] = downloadItem
        }
    }
}
