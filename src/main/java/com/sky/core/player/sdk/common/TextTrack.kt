package com.sky.core.player.sdk.common

/**
 * A subtitle track the player offers, as the SDK hands it to sessions, addons and listeners.
 *
 * @param trackIndex position of the track in the player's text track list
 * @param trackId the player's id for the track, without the label prefix
 * @param language the track's language code
 * @param trackLabel the label the stream gives the track, if any
 * @param isDisplayed whether the player is showing this track now
 * @param format the caption format read from the track's MIME type
 * @param isAutoSelected whether the track is a caption track the player picks by itself
 */
data class TextTrack(
    val trackIndex: Int,
    val trackId: String,
    val language: String,
    val trackLabel: String?,
    val isDisplayed: Boolean,
    val format: CaptionFormat,
    val isAutoSelected: Boolean,
) {
    val id: String get() = trackId

    val label: String? get() = trackLabel

    val captionFormat: CaptionFormat get() = format

    /** The "qpc" placeholder track, which players keep out of the track menus (TrackMapper skips it too). */
    fun isHidden(): Boolean = language.equals("qpc", ignoreCase = true)
}
