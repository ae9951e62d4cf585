package com.sky.core.player.sdk.util

/**
 * Holds the formatted codec string, the MIME type, and the optional profile.
 *
 * @property codecString The formatted codec string
 * @property mimeType The MIME type
 * @property profile The profile, or null if unknown
 */
internal data class AudioCodecInfo(
    val codecString: String,
    val mimeType: String,
    val profile: Int?
)
