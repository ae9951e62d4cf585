/*
 * Serializable list of accepted values for one device property, with type defaulting to
 * "equality".
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
data class PropertyMatcher(
    val type: String = "equality",
    val values: List<String>,
)
