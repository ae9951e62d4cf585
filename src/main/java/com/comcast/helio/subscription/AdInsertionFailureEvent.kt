package com.comcast.helio.subscription

import java.io.IOException

/**
 * A [Event] that's triggered when the ad insertion fails.
 *
 * @param adBreakId - Id of the corresponding ad break.
 * @param adId - Id of the failed ad.
 * @param exception - [IOException] that caused the ad insertion failure.
 */
data class AdInsertionFailureEvent(
    private val adBreakId: String,

    private val adId: String,

    val exception: IOException
) : Event()
