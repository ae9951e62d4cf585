package com.comcast.helio.subscription

/**
 * A [Event] that's triggered when the ad starts playing.
 *
 * @param adBreakId - Id of the corresponding ad break.
 * @param adId - Id of the started ad.
 */
data class AdStartedEvent(
    val adBreakId: String,

    val adId: String
) : Event()
