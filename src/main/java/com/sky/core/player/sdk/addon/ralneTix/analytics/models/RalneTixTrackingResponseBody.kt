package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Tracking response body holding the linear and non-linear avails.
 */
@Instrumented
@Serializable
data class RalneTixTrackingResponseBody(
    val avails: List<RalneTixAvail>,
    val nonLinearAvails: List<RalneTixNonLinearAvail>,
    val nextToken: String? = null,
)
