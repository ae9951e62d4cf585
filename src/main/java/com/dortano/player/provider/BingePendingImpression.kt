/*
 * A pending binge tile impression holding its rail, grid and tile position, types and style; the
 * tile ID is its tracking key.
 */
package com.dortano.player.provider

import com.dortano.analytics.bramevan.PendingImpression

data class BingePendingImpression(
    val tileId: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : PendingImpression {
    override val trackingKey: String get() = tileId
}
