package com.comcast.helio.ads

import kotlin.time.Duration

/**
 * A break of [ads] the engine inserts, identified by [id]. [duration] is the break's position
 * value as mapped from the ad data; [parserError] holds why the break could not be parsed, if so.
 */
data class HelioAdBreak(
    val id: String,
    val ads: List<HelioAd>,
    val duration: Duration,
    val parserError: Throwable?,
)
