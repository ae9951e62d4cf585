/*
 * Holds the fields that describe a deeplink for analytics; campaignId is null unless it is given.
 */
package com.dortano.core.deeplinks.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DeeplinkDataAnalytics(
    val idValue: String?,
    val type: String,
    val action: String,
    private val isInternal: Boolean,
    val source: String,
    val campaignId: String? = null,
)
