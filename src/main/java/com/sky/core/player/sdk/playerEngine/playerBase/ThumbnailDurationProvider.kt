/*
 * Supplies the player's duration, read fresh from PlayerControl on every call rather than stored
 * once.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import player.PlayerControl

private class ThumbnailDurationProvider(private val playerRef: PlayerControl) : () -> Long {
    override fun invoke() =
        playerRef.duration
}
