/*
 * Keeps a concurrent registry of prefetching controllers keyed by session item, filled and emptied
 * by lifecycle callbacks. onActivate registers a controller unless a matching item is present, and
 * onRelease drops it. Matching uses isSame across all keys, while fetching and removing use the
 * map's own key lookup.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.sessionController.isSame
import java.util.concurrent.ConcurrentHashMap

// The key should be first `SessionItem`
internal class PrefetchContainerImpl : PrefetchContainer, PrefetchingControllerImpl.PrefetchingLifecycleObserver {
    private val tag = PrefetchContainerImpl::class.java.simpleName

    private val componentMap = ConcurrentHashMap<SessionItem, PrefetchingControllerInternal>()

    override fun getSessionOrNull(sessionItem: SessionItem): PrefetchingController? = if (componentMap.has(sessionItem)) {
        componentMap[sessionItem]
    } else {
        CvLog.d(tag) { "getSessionOrNull returning null" }
        null
    }

    /**
     * A linear scan that is true when any key isSame as the given item, so its cost grows with the
     * number of sessions.
     */
    private fun Map<SessionItem, PrefetchingController>.has(key: SessionItem) =
        keys.any {
            this.run {
                it.isSame(key)
            }
        }

    /**
     * Returns the live map, not a copy, so callers see later additions and removals.
     */
    override fun getAllSessions(): Map<SessionItem, PrefetchingControllerInternal> = componentMap

    override fun onActivate(sessionItem: SessionItem, prefetchingController: PrefetchingControllerInternal) {
        CvLog.d(tag) { "onActivate $sessionItem" }
        add(sessionItem, prefetchingController)
    }

    private fun add(
        sessionItem: SessionItem,
        prefetchingController: PrefetchingControllerInternal,
    ) {
        // A duplicate activation keeps the first controller and only logs an error.
        if (componentMap.has(sessionItem).not()) {
            componentMap[sessionItem] = prefetchingController
        } else {
            CvLog.e(tag) {
                "item already exists not added: $sessionItem"
            }
        }
    }

    override fun onRelease(
        sessionItem: SessionItem,
        prefetchingController: PrefetchingControllerInternal,
    ) {
        CvLog.d(tag) { "onRelease $sessionItem" }
        // Releasing an unknown item does nothing, and the passed controller is never compared.
        if (componentMap.has(sessionItem)) {
            componentMap.remove(sessionItem)
        }
    }


}
