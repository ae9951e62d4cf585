package com.comcast.helio.subscription

import androidx.media3.common.Format

/**
 * A [Event] that's triggered when the player falls back from a track format because of an error.
 */
data class PlayerFormatFallbackEvent(
    private val eventTime: HelioEventTime?,
    val trackType: Int,
    val format: Format,
    val error: Exception
) : Event()
