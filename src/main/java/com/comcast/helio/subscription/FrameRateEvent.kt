package com.comcast.helio.subscription

import androidx.media3.exoplayer.source.MediaLoadData

/**
 * A [Event] that carries the media load data of a frame rate change.
 *
 * @property mediaLoadData - The media load data reported by the player.
 */
data class FrameRateEvent(
    private val eventTime: HelioEventTime?,

    val mediaLoadData: MediaLoadData
) : Event()
