package com.sky.core.player.sdk.playlist

/**
 * Tracks registered playlist controllers; every access to the list goes through the same lock.
 */
internal class PlaylistArray {

    /**
     * A lock for accessing the [controllers] collection safely.
     */
    internal val lock = Any()

    internal val controllers = ArrayList<PlaylistControllerImpl>()

    /**
     * Allows registering a playlist controller for tracking.
     */
    fun add(impl: PlaylistControllerImpl) {
        synchronized(lock) {
            // Keeps each controller registered at most once, so repeated adds are ignored.
            if (!contains(impl)) {
                controllers.add(impl)
            }
        }
    }

    /**
     * Determines whether the passed controller has been registered for tracking.
     */
    fun contains(controller: PlaylistControllerImpl): Boolean {
        return synchronized(lock) { controllers.contains(controller) }
    }

    /**
     * Returns the first registered controller in PREPARING state, or null if none is preparing.
     */
    fun findPreparingController(): PlaylistControllerInternal? {
        return synchronized(lock) {
            controllers.firstOrNull { controller ->
                controller.playlistState == PlaylistState.PREPARING
            }
        }
    }
}
