package app.playback4

/**
 * Playback settings specific to an app.
 */
interface PlaybackConfig {
    /**
     * The type of application.
     */
    val name: String

    /**
     * Any playback types that the app supports
     */
    val playbackTypes: List<ContentPlaybackType>

    /**
     * An identifier for the app.
     */
    val appId: String
}
