package com.comcast.helio.subscription

import androidx.media3.common.Tracks

/**
 * Event for change in media tracks
 */
data class TracksChangedEvent internal constructor(
    private val eventTime: HelioEventTime,
    val tracks: Tracks
) : Event()
