package com.sky.core.player.sdk.common

/**
 * Shared constants centralised across the SDK.
 */
internal object Constants {
    const val EXTERNAL_DISPLAY_DETECTED = "External display detected"
    /**
     * Negative sentinel position meaning the live edge rather than an offset.
     */
    const val LIVE_POSITION = -1L
    const val WATERMARK_TERMINATION_REQUESTED = "Watermark termination requested"

    object Codecs {
        // Codec strings for MPEG-4 AAC variants
        const val AUDIO_CODEC_AAC_LC = "mp4a.40.2"
        const val AUDIO_CODEC_HE_AAC_V1 = "mp4a.40.5"
        const val AUDIO_CODEC_HE_AAC_V2 = "mp4a.40.29"

        // Codec strings for E-AC-3 variants
        const val AUDIO_CODEC_E_AC3 = "ec-3"
        /**
         * Not a standard codec string; it stands for E-AC-3 carrying Joint Object Coding.
         */
        const val AUDIO_CODEC_E_AC3_JOC = "ec-3-joc"
    }
}
