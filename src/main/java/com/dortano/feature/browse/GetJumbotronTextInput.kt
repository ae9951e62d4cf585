/*
 * Pairs a URL with an optional last-updated instant and an optional sponsor id, either of which
 * may be null.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
data class GetJumbotronTextInput(
    val url: String,
    val lastUpdatedAt: Instant?,
    val sponsorId: String?,
)
