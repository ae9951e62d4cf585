package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData

/**
 * Timing event pairing a companion ad break with one of its adverts
 */
@Instrumented
internal data class RalneTixCompanionAdTimingEvent(
    val adBreak: VmapCompanionAdBreakData,
    val advert: VmapCompanionAdData,
)
