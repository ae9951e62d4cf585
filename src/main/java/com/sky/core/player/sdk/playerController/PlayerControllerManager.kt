package com.sky.core.player.sdk.playerController

import com.sky.core.player.sdk.data.SessionItem
import org.kodein.di.DI

/**
 * Keeps track of which player controllers of one player container have an active session, and of
 * the session item each one plays. One manager serves a container (it is bound as a singleton).
 */
class PlayerControllerManager(private val di: DI) {

    /** Settings for the manager; the SDK's configuration gives none by default. */
    class Config

    private val activeControllers = LinkedHashMap<Any, SessionItem>()

    /** [controller] started playing [sessionItem]. */
    fun becameActive(controller: Any, sessionItem: SessionItem) {
        synchronized(activeControllers) {
            activeControllers.remove(controller)
            activeControllers[controller] = sessionItem
        }
    }

    /** [controller] ended its session. */
    fun becameInactive(controller: Any) {
        synchronized(activeControllers) { activeControllers.remove(controller) }
    }
}
