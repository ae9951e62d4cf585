package com.sky.core.player.sdk.prefetch

import app.player3.LogLevel
import app.player3.SessionItemBase
import logging.createLogTag
import logging.logcat
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one controller per session item identifier, so items with equal identifiers share a slot.
 * The map is concurrent, so lookups and removals from different threads do not need an outer lock.
 */
class PrefetchRegistry : PrefetchContainer, PrefetchingControllerImpl.PrefetchLifecycleListener {
    private val logTag: String = createLogTag(this)

    /**
     * The item is stored next to its controller, but lookups only read the controller.
     */
    private val sessions: ConcurrentHashMap<String, Pair<SessionItemBase, PrefetchingControllerInternal>> =
        ConcurrentHashMap()

    override fun getController(sessionItem: SessionItemBase): PrefetchingControllerInternal? {
        // Returns null when the identifier was never started or has already ended.
        return sessions[sessionItem.identifier]?.second
    }

    override fun onPrefetchEnded(
        sessionItem: SessionItemBase?,
        prefetchingController: PrefetchingControllerInternal
    ) {
        logcat(logTag, LogLevel.DEBUG) { "onRelease $sessionItem" }
        sessionItem ?: return
        // Removes by identifier alone, without comparing the stored controller against the one
        // passed in. Ending any controller for an identifier therefore drops whatever is
        // registered under it.
        sessions.remove(sessionItem.identifier)
    }

    override fun onPrefetchStarted(sessionItem: SessionItemBase?, prefetchingController: PrefetchingControllerInternal) {
        logcat(logTag, LogLevel.DEBUG) { "onActivate $sessionItem" }
        sessionItem ?: return
        // The check and the insert are two separate steps, so two concurrent starts for one
        // identifier can both pass the check and the later write wins. A repeat start that is seen
        // here keeps the first controller and is only logged.
        if (!sessions.containsKey(sessionItem.identifier)) {
            sessions[sessionItem.identifier] = sessionItem to prefetchingController
        } else {
            logcat(logTag, LogLevel.ERROR) { "item already exists, not added: $sessionItem" }
        }
    }
}
