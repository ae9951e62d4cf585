package com.dortano.feature.channels

import com.dortano.analytics.bramevan.PendingImpression

internal data class LorbeRioPendingImpression(
    val tileId: String,
    override val railId: String?,
    override val gridRowIndex: Int,
    override val gridColumnIndex: Int,
    override val tileIndex: Int,
    val serviceKey: String,
    override val typesUsed: List<String>?,
    override val styleMap: String?
) : PendingImpression {
    /**
     * Tracking is keyed by tile id, which the mapper compares with schedule item names.
     */
    override val trackingKey: String
        get() = tileId
}
