/*
 * Holds a decoded CDN metalist response: an optional pvid, global configs and a list of timeline
 * events.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization fills any absent key with null, a new
 * GlobalConfigs or an empty list.
 */
@Serializable
@Instrumented
@Keep
data class CdnMetalistResponse(
    val pvid: String? = null,
    val globalConfigs: GlobalConfigs = GlobalConfigs(),
    val timelineEvents: List<TimelineEvent> = emptyList()
)
