package com.sky.core.player.sdk.playerEngine.playerBase

/**
 * Lets debug and test tooling push an error into a running engine item, which then handles it as
 * if the player had raised it.
 */
internal interface PlaybackErrorInducer {
    fun inducePlaybackError(error: Exception)
}
