package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Wraps a plain `Map<ContentId, DownloadItem>` and handles thread interactions to support
 * concurrency.
 */
internal class DownloadTransientStateHandler {

    val items = mutableMapOf<String, DownloadItem>()
    /**
     * Copy-on-write lets listeners be added while a notification is iterating.
     */
    private val listeners = CopyOnWriteArrayList<(ContentId) -> Unit>()

    private val readLock: ReentrantReadWriteLock.ReadLock
    val writeLock: ReentrantReadWriteLock.WriteLock

    /** Runs [block] on this handler under the read lock (e.g. read { items[id] }). */
    fun <T> read(block: DownloadTransientStateHandler.() -> T): T = readLock.withLock { block() }

    fun unregisterListener(listener: (ContentId) -> Unit) {
        listeners -= listener
    }

    /** [listener] hears the content id of every item removed from now on. */
    fun registerListener(listener: (ContentId) -> Unit) {
        listeners += listener
    }

    init {
        val rwLock = ReentrantReadWriteLock()
        readLock = rwLock.readLock()
        writeLock = rwLock.writeLock()
    }

    /**
     * Removing an absent id is a no-op and notifies nobody.
     */
    fun removeItem(contentId: ContentId) {
        val removedItem = writeLock.withLock {
            items.remove(contentId)
        }

        if (removedItem != null) {
            // Listeners run after the write lock is released, so a listener can read or change
            // items without blocking, and only when something was actually removed.
            listeners.forEach { it.invoke(contentId) }
        }
    }
}
