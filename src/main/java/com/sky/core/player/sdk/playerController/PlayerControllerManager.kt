package com.sky.core.player.sdk.playerController

import org.kodein.di.DI

/**
 * Keeps track of which player controllers of one player container have an active session, and of
 * the session item each one plays. One manager serves a container (it is bound as a singleton).
 */
class PlayerControllerManager(private val di: DI) {

    /** Settings for the manager; the SDK's configuration gives none by default. */
    class Config

    private val activeControllers = LinkedHashMap<Any, Any>()

    /** [controller] started playing [sessionItem] (the session item it was started with). */
    fun becameActive(controller: Any, sessionItem: Any) {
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
