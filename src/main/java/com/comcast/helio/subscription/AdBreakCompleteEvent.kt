package com.comcast.helio.subscription

/** Published when the ad break [adBreakId] has played to its end. */
data class AdBreakCompleteEvent(val adBreakId: String) : Event()
