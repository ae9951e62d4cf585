package com.comcast.helio.subscription

import y3.o_2

/**
 * Event for when the track variant changes
 */
data class TrackVariantChangedEvent internal constructor(
    private val eventTime: HelioEventTime?,
    val trackType: Int,
    val trackFormat: o_2
) : Event()
