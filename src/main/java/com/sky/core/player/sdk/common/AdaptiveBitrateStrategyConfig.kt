package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.EnumSet

/**
 * Adaptive strategy configuration (ABS).
 *
 * @property strategy Selected [AdaptiveBitrateStrategy].
 * @property flags Set of [AdaptiveBitrateFlag] enabling optional features (e.g., dynamic buffers).
 */
@Instrumented
data class AdaptiveBitrateStrategyConfig(
    val strategy: AdaptiveBitrateStrategy,
    val flags: EnumSet<AdaptiveBitrateFlag>
)
