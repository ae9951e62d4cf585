package app.player3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.EnumSet

/**
 * A set of experimental flags that enable non-standard features within the player
 * These flags should be used with caution.
 */
@Serializable
@SerialName("com.sky.core.player.sdk.data.ExperimentalFeature")
enum class ExperimentalFeature {
    /**
     * Instruct the video track selection logic to prefer selecting software video decoders
     * When enabled, software decoders will always be used if available, falling back on
     * hardware decoders if no compatible software decoder is found.
     */
    PreferSoftwareVideoDecoders,

    /**
     * Prevent audio stall workaround from reselecting previously failed audio decoders.
     * When enabled, problematic decoders are temporarily denylisted (same session or across sessions) to
     * ensure playback will continue when selecting an alternative decoder. This prevents infinite retry
     * loops when continuous audio decoder failures occur.
     *
     * @see app.player3.ExperimentalFeature.AudioStallWorkaroundBackoff
     */
    AudioStallWorkaroundDenylist,

    /**
     * Enable an exponential backoff for audio stall workaround decoder reselection.
     * When enabled, when a decoder is denylisted due to failure, the duration of that denylist is
     * increased with each subsequent failure up to a maximum timeout.
     */
    AudioStallWorkaroundBackoff;

    /**
     * EnumSet.noneOf gives a fresh mutable set each call, so callers can add flags without
     * touching a shared instance.
     */
    companion object {
        /** Returns an empty set of features. */
        fun none(): EnumSet<ExperimentalFeature> = EnumSet.noneOf(ExperimentalFeature::class.java)
    }
}
