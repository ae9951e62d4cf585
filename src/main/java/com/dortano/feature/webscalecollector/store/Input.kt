/*
 * Bundles an authorization string and impressions tracking data into one store key.
 */
package com.dortano.feature.webscalecollector.store

import com.newrelic.agent.android.instrumentation.Instrumented
import tracking.ImpressionsTracking

@Instrumented
data class Input(
    val authorization: String,
    val impressionsTracking: ImpressionsTracking,
)
