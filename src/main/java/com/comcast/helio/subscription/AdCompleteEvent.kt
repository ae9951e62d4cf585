package com.comcast.helio.subscription

/**
 * Event for when an individual ad has completed
 */
data class AdCompleteEvent(
    val adBreakId: String,
    val adId: String
) : Event()
