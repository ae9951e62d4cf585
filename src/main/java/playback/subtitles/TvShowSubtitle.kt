/*
 * Holds two subtitle labels, each defaulting to empty.
 */
package playback.subtitles

data class TvShowSubtitle(
    val playerLabel: String = "",
    val accessibilityLabel: String = ""
)
