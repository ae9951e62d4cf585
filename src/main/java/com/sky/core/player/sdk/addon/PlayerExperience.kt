package com.sky.core.player.sdk.addon

/**
 * Represents the current experience of the player.
 */
internal enum class PlayerExperience {
    /** The main player experience */
    MAIN,

    /** The autoplay player experience */
    AUTO_PLAY,

    /** The accessory player experience */
    ACCESSORY
}
