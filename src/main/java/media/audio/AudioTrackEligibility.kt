/*
 * Pairs a support flag, false by default, with a filter result that is nullable and null by
 * default.
 */
package media.audio

data class AudioTrackEligibility(
    val isSupportedAndWithinConstraints: Boolean = false,
    val hasPassedAudioTrackFilter: Boolean? = null
)
