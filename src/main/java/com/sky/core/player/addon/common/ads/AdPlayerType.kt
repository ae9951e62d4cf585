package com.sky.core.player.addon.common.ads

/**
 * Enum representing the different types of player that ads can be played.
 *
 * Main: Ad is played in the main player.
 * Separate: Ad is played in a separate player.
 */
public enum class AdPlayerType {
    /**
     * Main plays the ad in the content player; Separate uses another player instance.
     */
    Main,
    Separate
}
