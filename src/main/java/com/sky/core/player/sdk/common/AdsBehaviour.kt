package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Setting that determine how to handle an event during ad playback.
 */
@Instrumented
enum class AdsBehaviour {
    /**
     * Decides whether an event during ad playback stops at the ads or includes them.
     */
    STOP_AT_ADS,
    INCLUDE_ADS,
}
