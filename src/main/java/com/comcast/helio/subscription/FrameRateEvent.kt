package com.comcast.helio.subscription

import x4.b0_2

/**
 * A [Event] that carries the media load data of a frame rate change.
 *
 * @property mediaLoadData - The media load data reported by the player.
 */
data class FrameRateEvent(
    private val eventTime: HelioEventTime?,

    val mediaLoadData: b0_2
) : Event()
