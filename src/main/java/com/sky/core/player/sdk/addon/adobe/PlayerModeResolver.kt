package com.sky.core.player.sdk.addon.adobe

import app.ads.playout.DisplayMode

/**
 * Determines the player mode based on player width and current screen width.
 *
 * @param playerWidthPixels Width of the player in pixels.
 * @param screenWidth Current screen width in pixels.
 * @param isPortrait Whether the device is in portrait orientation.
 *
 * @return The resolved [PlayerMode].
 *
 * Example:
 * ```
 * val mode = resolvePlayerMode(
 *     playerWidthPixels = 1080,
 *     screenWidth = 1080,
 *     isPortrait = true
 * )
 * // mode == PlayerMode.Portrait
 * ```
 */
fun resolvePlayerMode(
    playerWidthPixels: Int,
    screenWidth: Int,
    isPortrait: Boolean,
): PlayerMode {
    // Only an exact width match counts as filling the screen; a player even one pixel narrower or
    // wider resolves to MiniPlayer.
    return when {
        isPortrait && screenWidth == playerWidthPixels -> PlayerMode.Portrait

        // With equal widths, orientation alone separates Portrait from Full, e.g. 1920 and 1920 in
        // landscape gives Full.
        !isPortrait && screenWidth == playerWidthPixels -> PlayerMode.Full

        else -> PlayerMode.MiniPlayer
    }
}


/**
 * Maps a [DisplayMode] to a [PlayerMode].
 *
 * @receiver DisplayMode - The display mode.
 * @return Corresponding [PlayerMode].
 *
 * Example:
 * ```
 * DisplayMode.REMOTE_DISPLAY.toPlayerMode() // PlayerMode.RemoteDisplay
 * ```
 */
fun DisplayMode.toPlayerMode(): PlayerMode = when (this) {
    // Covers every DisplayMode value, so adding a value to DisplayMode stops this from compiling
    // until it is mapped.
    DisplayMode.REMOTE_DISPLAY -> PlayerMode.RemoteDisplay
    DisplayMode.PIP -> PlayerMode.PIP
}
