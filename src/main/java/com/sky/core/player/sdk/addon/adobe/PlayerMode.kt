package com.sky.core.player.sdk.addon.adobe

/**
 * Represents the modes the player can be in for analytics reporting.
 *
 * @property value The analytics string for the player mode.
 * Returns `null` for [RemoteDisplay], [PIP], and [None].
 */
enum class PlayerMode(val value: String? = null) {

    /** Player is shown on a remote display. */
    RemoteDisplay,

    /** Player is in Picture-In-Picture mode. */
    PIP,

    /** No player mode set. */
    None,

    /** Player fills the screen width in portrait orientation. */
    Portrait("portrait"),

    /** Player fills the screen width in landscape orientation. */
    Full("full"),

    /** Player is narrower than the screen. */
    MiniPlayer("miniPlayer");
}
