package com.dortano.player.repository

import android.view.KeyEvent
import kotlinx.coroutines.flow.Flow

interface KeyboardRouteRepository {
    /**
     * Actions a key press can be routed to during playback.
     */
    enum class KeyboardAction {
        PLAYPAUSE,
        FASTFORWARD,
        REWIND,
        ESCAPE,
    }

    /**
     * Flow of the [KeyboardAction]s mapped from intercepted key events
     */
    val keyboardActions: Flow<KeyboardAction>

    /**
     * Maps a key event to a [KeyboardAction] and emits it.
     *
     * @param event [KeyEvent] to handle
     * @return true if the event was mapped to an action
     */
    fun onKeyIntercepted(event: KeyEvent): Boolean
}
