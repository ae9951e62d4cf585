/*
 * Holds one search tile impression until it is submitted. tileId drives the lookup,
 * searchProviderType chooses the path, and the remaining fields are copied into the submission.
 */
package com.dortano.feature.search

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.PendingImpression

@Instrumented
data class SearchPendingImpression(
    val tileId: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val searchProviderType: SearchProviderType,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : PendingImpression {
    /**
     * Keyed by tile id, as the downloads impressions are.
     */
    override val trackingKey: String
        get() = tileId
}
