/*
 * Two adaptive bitrate strategies, selected through AdaptiveBitrateStrategyConfig alongside its
 * flags.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Adaptive bitrate selection strategy.
 */
@Instrumented
enum class AdaptiveBitrateStrategy {
    DEFAULT,
    HEURISTICS,
}
