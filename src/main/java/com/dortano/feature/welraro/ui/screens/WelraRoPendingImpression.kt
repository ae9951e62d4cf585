/*
 * Records where a tile sat, by rail, grid row and column and tile index, under the trackingKey
 * that PendingImpression requires.
 */
package com.dortano.feature.welraro.ui.screens

import com.dortano.analytics.bramevan.PendingImpression

public data class WelraRoPendingImpression(
    override val trackingKey: String,
    public val railId: String?,
    public val gridRowIndex: Int,
    public val gridColumnIndex: Int,
    public val tileIndex: Int,
    public val typesUsed: List<String>?,
    public val styleMap: String?,
) : PendingImpression
