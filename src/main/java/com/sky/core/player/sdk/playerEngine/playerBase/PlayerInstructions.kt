package com.sky.core.player.sdk.playerEngine.playerBase

/**
 * Tells the player whether media handed to it may start playback or must only be preloaded.
 */
enum class PlayerInstructions {
    PLAY_OR_PRELOAD_MEDIA,  // player should play or preload the provided media
    PRELOAD_MEDIA_ONLY // player should only preload the provided media ready for a later
    // call to play
}
