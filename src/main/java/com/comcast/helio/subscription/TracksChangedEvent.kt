package com.comcast.helio.subscription

import y3.j0_2

/**
 * Event for change in media tracks
 */
data class TracksChangedEvent internal constructor(
    private val eventTime: HelioEventTime,
    val tracks: j0_2
) : Event()
