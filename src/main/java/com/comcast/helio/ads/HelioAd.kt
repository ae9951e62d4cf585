package com.comcast.helio.ads

import kotlin.time.Duration

/**
 * One ad as the engine inserts it: its id, the manifest [uri] it plays from, how long it runs and
 * the ad tag it was requested with.
 */
data class HelioAd(
    val id: String,
    val uri: String,
    val duration: Duration,
    val adTagUrl: String?,
)
