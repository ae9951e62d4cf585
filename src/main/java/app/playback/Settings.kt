/*
 * Playback settings default to EndAction.None with markers off, and Settings2 names the same type.
 */
package app.playback

data class Settings(
    val playbackEndRule: EndAction = EndAction.None,
    val withMarkers: Boolean = false,
)

typealias Settings2 = Settings
