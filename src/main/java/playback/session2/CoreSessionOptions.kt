package playback.session2

/**
 * Null overrides leave the session's own start time and mute choice in effect.
 */
data class CoreSessionOptions(
    val playbackStartTimeOverride: Long? = null,
    val startMutedOverride: Boolean? = null,
    val forceAutoPlay: Boolean = false,
    val forcePlaybackWithoutDataWarning: Boolean = false,
    val onPlaybackDataWarningResult: (Boolean) -> Unit = {},
    val shouldAutoRestart: Boolean = true,
    val ignoreLocationCheck: Boolean = false,
    val allowPictureInPicture: Boolean = true,
    val stopSessionUponEmbargo: Boolean = false
)

/** The name the player use cases and mappers import these options under. */
typealias SessionOptions = CoreSessionOptions
