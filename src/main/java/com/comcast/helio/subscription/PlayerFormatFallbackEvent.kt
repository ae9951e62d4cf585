package com.comcast.helio.subscription

import y3.o_2

/**
 * A [Event] that's triggered when the player falls back from a track format because of an error.
 */
data class PlayerFormatFallbackEvent(
    private val eventTime: HelioEventTime?,
    val trackType: Int,
    val format: o_2,
    val error: Exception
) : Event()
