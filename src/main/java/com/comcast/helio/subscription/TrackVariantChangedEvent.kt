package com.comcast.helio.subscription

import androidx.media3.common.Format

/**
 * Event for when the track variant changes
 */
data class TrackVariantChangedEvent internal constructor(
    private val eventTime: HelioEventTime?,
    val trackType: Int,
    val trackFormat: Format
) : Event()
