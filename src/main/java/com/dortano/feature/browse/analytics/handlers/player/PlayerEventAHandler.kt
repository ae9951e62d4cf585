package com.dortano.feature.browse.analytics.handlers.player

import com.newrelic.agent.android.instrumentation.Instrumented
import app.analytics.playback.PlaybackTileEvent

/**
 * A contract for a handler that is responsible for notifying analytics about the A events.
 */
@Instrumented
interface PlayerEventAHandler {

    /**
     * Notifies analytics about an A event.
     *
     * @param event The analytics [PlaybackTileEvent.ContentEvent] information.
     */
    suspend fun handle(event: PlaybackTileEvent.ContentEvent)
}
