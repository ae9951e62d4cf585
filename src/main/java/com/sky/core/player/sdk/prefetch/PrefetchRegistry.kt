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
        // Removes the entry only when the stored controller is the one passed in, so ending a
        // controller that was never registered leaves the registered one in place.
        sessions.computeIfPresent(sessionItem.identifier) { _, entry ->
            if (entry.second === prefetchingController) null else entry
        }
    }

    override fun onPrefetchStarted(sessionItem: SessionItemBase?, prefetchingController: PrefetchingControllerInternal) {
        logcat(logTag, LogLevel.DEBUG) { "onActivate $sessionItem" }
        sessionItem ?: return
        // The check and the insert are one atomic step, so of two concurrent starts for one
        // identifier the first is kept. A repeat start keeps the first controller and is only logged.
        if (sessions.putIfAbsent(sessionItem.identifier, sessionItem to prefetchingController) != null) {
            logcat(logTag, LogLevel.ERROR) { "item already exists, not added: $sessionItem" }
        }
    }
}
