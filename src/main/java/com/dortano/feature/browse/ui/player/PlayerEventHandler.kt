package com.dortano.feature.browse.ui.player

import com.dortano.ui.collections.player.AutoplayEvent

/**
 * Responsible for performing actions based on the given [AutoplayEvent]
 *
 */
internal interface PlayerEventHandler {

    /**
     * Called once per event; the handler acts on the player only through the controller given to
     * its factory.
     */
    suspend fun handleEvent(event: AutoplayEvent)

    fun interface PlayerEventHandlerFactory {

        /**
         * Creates an instance of [PlayerEventHandler], that will interact with the player through
         * the given [playbackController].
         */
        fun create(playbackController: PlaybackController): PlayerEventHandler
    }
}
