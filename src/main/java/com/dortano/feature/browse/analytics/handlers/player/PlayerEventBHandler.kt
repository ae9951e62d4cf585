package com.dortano.feature.browse.analytics.handlers.player

import com.newrelic.agent.android.instrumentation.Instrumented
import app.analytics.playback.PlaybackTileEvent

/**
 * A contract for a handler that is responsible for notifying analytics about the B events.
 */
@Instrumented
interface PlayerEventBHandler {

    /**
     * Notifies analytics about a B event.
     *
     * @param event The analytics [PlaybackTileEvent.SessionEvent] information.
     */
    suspend fun handle(event: PlaybackTileEvent.SessionEvent)
}
