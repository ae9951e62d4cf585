/*
 * Pairs a media session state with a playback source item, returning both unchanged as a Pair.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import com.dortano.player.controllers.MediaSessionState

internal suspend fun mediaSessionStateLambda(
    state: MediaSessionState,
    item: PlaybackSourceItem,
) = state to item
