package com.comcast.helio.subscription

/** Published when playback enters the ad break [adBreakId]. */
data class AdBreakStartEvent(val adBreakId: String) : Event()
