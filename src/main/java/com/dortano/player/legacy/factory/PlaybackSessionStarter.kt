package com.dortano.player.legacy.factory

import player.legacysession.StartPlaybackSessionItem
import app.player3.SessionOptions

/**
 * Starts a playback session and returns the options it uses.
 */
interface PlaybackSessionStarter {
    /**
     * Starts a playback session for the given session item.
     *
     * @param autoPlay Indicates whether the playback should start automatically without user intervention.
     * @param startPlaybackSessionItem The playback session item to be started.
     * @return the [SessionOptions] for the started session.
     */
    suspend fun startPlayback(
        autoPlay: Boolean,
        startPlaybackSessionItem: StartPlaybackSessionItem,
        stopSessionUponEmbargo: Boolean,
    ): SessionOptions
}
