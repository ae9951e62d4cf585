package com.dortano.player.controllers

import kotlinx.coroutines.flow.Flow

/**
 * Only updates marked as coming from the accessory reach state. Updates reach the system session
 * only between start and stop.
 */
interface MediaSessionController {

    /**
     * Emits playback state updates coming from the hosted media-session (e.g. a System UI
     * play/pause button). Plain player state updates are not emitted.
     */
    val state: Flow<MediaSessionState>

    /**
     * Sets up the MediaSession to connect to the media-session accessory.
     */
    fun start()

    /**
     * Stops the currently connected MediaSession and unregisters it from the system.
     */
    fun stop()

    /**
     * Updates the MediaSession with the latest known playback state so it can
     * keep the notification play/pause button in sync.
     *
     * @param fromMediaSessionAccessory whether the update originates from the media-session
     * accessory notification. Defaults to false. When true, the underlying [state] flow is
     * emitted, otherwise only the OS MediaSession playback state is updated.
     */
    fun updatePlaybackState(state: MediaSessionState, fromMediaSessionAccessory: Boolean = false)
}
