package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData

/**
 * Timing event pairing a companion ad break with one of its adverts
 */
@Instrumented
internal data class RalneTixCompanionAdTimingEvent(
    val adBreak: VmapCompanionAdBreakData,
    val advert: VmapCompanionAdData,
)
