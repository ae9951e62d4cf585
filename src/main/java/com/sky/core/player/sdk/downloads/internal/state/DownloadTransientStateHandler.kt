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

    private val items = mutableMapOf<String, DownloadItem>()
    /**
     * Copy-on-write lets listeners be added while a notification is iterating.
     */
    private val listeners = CopyOnWriteArrayList<(ContentId) -> Unit>()

    private val readLock: ReentrantReadWriteLock.ReadLock
    private val writeLock: ReentrantReadWriteLock.WriteLock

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
