/*
 * Holds one pending impression: its tracking key plus where the tile sat (rail id, grid row and
 * column, tile index) and the optional types and style map used.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.PendingImpression

@Instrumented
data class BrowsePendingImpression(
    override val trackingKey: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : PendingImpression
