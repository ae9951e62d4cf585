package com.sky.core.player.sdk.util

/**
 * An audio format the hardware capability probe looks for: the codec string reported to the player
 * (e.g. "ec-3"), its MIME type and, for AAC, the profile the decoder must accept.
 */
internal data class AudioFormatSpec(
    val codec: String,
    val mimeType: String,
    val profile: Int? = null,
)
