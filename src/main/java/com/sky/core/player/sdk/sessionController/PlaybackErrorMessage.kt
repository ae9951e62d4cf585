package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

/**
 * Same shape as PlayerErrorMessage, but prefixed "playbackError".
 */
class PlaybackErrorMessage(private val error: PrecursorSessionResponse.Error) : () -> String? {
    override fun invoke(): String? = "playbackError ${error.error}"
}
