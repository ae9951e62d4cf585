package app.playback

/**
 * By default there is no end action and markers are off.
 */
data class Settings(
    val playbackEndRule: EndAction = EndAction.NoEndAction,
    val withMarkers: Boolean = false,
)
