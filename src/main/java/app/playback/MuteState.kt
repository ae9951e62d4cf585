package app.playback

/**
 * The mute state of the player UI.
 */
enum class MuteState {
    /**
     * Only two values, so toggle always flips between them.
     */
    Muted,
    Unmuted,
}
