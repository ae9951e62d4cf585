package com.comcast.helio.subscription

/**
 * Enum class for available suppression reasons for video playback
 *
 * @property exoPlayerInt the player's integer value for the reason
 */
enum class PlaybackSuppressionReason(private val exoPlayerInt: Int) {
    /**
     * Each constant maps to the player's integer code for that reason.
     */
    PLAYBACK_SUPPRESSION_REASON_NONE(0),
    PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS(1),
    /**
     * Code 2 has no constant here and falls back to NONE.
     */
    PLAYBACK_SUPPRESSION_REASON_UNSUITABLE_AUDIO_OUTPUT(3);

    companion object {
        /**
         * Any unknown integer maps to NONE instead of throwing, so callers always receive a value.
         * For example, 3 returns UNSUITABLE_AUDIO_OUTPUT and 7 returns NONE.
         */
        fun fromExoPlayerInt(type: Int): PlaybackSuppressionReason {
            return entries.firstOrNull { suppressionReason -> suppressionReason.exoPlayerInt == type }
                ?: PLAYBACK_SUPPRESSION_REASON_NONE
        }
    }
}
