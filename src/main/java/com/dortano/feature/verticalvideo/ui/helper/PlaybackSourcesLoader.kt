/*
 * Hands the whole list of playback sources to the engine as its playlist in a single setPlaylist
 * call.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.models.PlaybackSource

private suspend fun PlaybackSourcesLoader(engine: PlayerEngine, playbackSources: List<PlaybackSource>) {
    engine.setPlaylist(playbackSources)
}
