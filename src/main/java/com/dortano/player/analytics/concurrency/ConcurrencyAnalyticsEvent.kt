/*
 * Carries the error code, message and optional asset metadata of a concurrency error from the use
 * case to its tracker.
 */
package com.dortano.player.analytics.concurrency

import app.analytics3.AnalyticsAssetGroupVariables
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
data class ConcurrencyAnalyticsEvent(
    val errorCode: String?,
    val errorMessage: String?,
    val assetGroupVariables: AnalyticsAssetGroupVariables?,
) : AnalyticsEvent
