/*
 * Holds playback flags and reduces them to one answer on whether a preview may autoplay.
 */
package com.dortano.ui.collections.player

/**
 * Class to hold playback permission flags.
 */
internal data class PlaybackPermissions(
    val isFeatureEnabled: Boolean,
    val isPersonaAutoplayPreviewEnabled: Boolean,
    val canPlaybackOnMobileNetwork: Boolean,
    val isScreenReaderEnabled: Boolean,
    val hasTrailer: Boolean,
) {
    /**
     * True only if all four enabling flags are true and the screen reader is off.
     */
    fun canAutoplayPreview() =
        isFeatureEnabled &&
            isPersonaAutoplayPreviewEnabled &&
            canPlaybackOnMobileNetwork &&
            !isScreenReaderEnabled &&
            hasTrailer
}
