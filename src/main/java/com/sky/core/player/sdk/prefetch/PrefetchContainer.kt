package com.sky.core.player.sdk.prefetch

import app.player3.SessionItemBase

/**
 * Registry for tracking active [PrefetchingControllerInternal] instances.
 *
 * Enables lookup and lifecycle management for sessions during prefetching.
 */
interface PrefetchContainer : PrefetchingControllerImpl.PrefetchLifecycleListener {
    /**
     * Returns the controller associated with the given [SessionItemBase], or `null` if not found.
     *
     * @param sessionItem the session item to look up
     * @return controller instance for the session, or `null` if not registered
     */
    fun getController(sessionItem: SessionItemBase): PrefetchingControllerInternal?
}
