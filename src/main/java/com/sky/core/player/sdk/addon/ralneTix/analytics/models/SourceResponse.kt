package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Response payload carrying a single message.
 */
@Instrumented
@Serializable
data class SourceResponse(
    val message: String,
)
