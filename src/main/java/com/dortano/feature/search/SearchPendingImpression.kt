package com.dortano.feature.search

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.PendingImpression

/**
 * Position and styling data for one search tile impression; searchProviderType decides how the
 * tile is resolved when the submission is built.
 */
@Instrumented
data class SearchPendingImpression(
    override val tileId: String,
    override val railId: String?,
    override val gridRowIndex: Int,
    override val gridColumnIndex: Int,
    override val tileIndex: Int,
    val searchProviderType: SearchProviderType,
    override val typesUsed: List<String>?,
    override val styleMap: String?,
) : PendingImpression
