package com.comcast.helio.subscription

/**
 * A [Event] that reports the playback progress of an ad.
 *
 * @param adBreakId - Id of the corresponding ad break.
 * @param adId - Id of the ad.
 */
data class AdProgressEvent(
    val adBreakId: String,

    val adId: String,

    private val adPositionMs: Long,

    private val adDurationMs: Long
) : Event()
