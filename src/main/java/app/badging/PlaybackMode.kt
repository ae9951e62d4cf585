package app.badging

/**
 * The <code>PlaybackMode</code> class represents a playback modes definition.
 */
public enum class PlaybackMode {
    /** AutoPlay */
    AutoPlay,
    /** Stop */
    Stop,
}
