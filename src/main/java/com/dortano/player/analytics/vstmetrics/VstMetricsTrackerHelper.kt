package com.dortano.player.analytics.vstmetrics

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Marks the tile, deeplink and PDP VST load tracking as finished or failed.
 */
@Instrumented
internal interface VstMetricsTrackerHelper {
    /**
     * Waits for the first playing, errored or killed session status and stops VST metric tracking for the current asset.
     */
    suspend fun stopVstMetricsOnFirstPlayingEvent()
}
