/*
 * Holds the rail, grid row and column, tile index, series, types and style data of a downloads
 * tile as a pending impression, identified by its tile id.
 */
package com.dortano.feature.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.PendingImpression

@Instrumented
data class DownloadsPendingImpression(
    private val tileId: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val seriesId: String?,
    val typesUsed: List<String>?,
    val styleMap: String?
) : PendingImpression {
    /**
     * The tile id is private and is exposed only through this key, though data-class equality
     * still compares it with every other field.
     */
    override val trackingKey: String
        get() = tileId
}
