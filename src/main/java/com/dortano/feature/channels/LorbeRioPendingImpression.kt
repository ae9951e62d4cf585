/*
 * Carries one channel tile's position, service key and styling until its impression is mapped; the
 * tile id doubles as the tracking key.
 */
package com.dortano.feature.channels

import com.dortano.analytics.bramevan.PendingImpression

internal data class LorbeRioPendingImpression(
    val tileId: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val serviceKey: String,
    val typesUsed: List<String>?,
    val styleMap: String?
) : PendingImpression {
    override val trackingKey: String
        get() = tileId
}
