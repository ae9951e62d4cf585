/*
 * Records one tile impression with its position by rail, grid row, column and tile.
 */
package com.dortano.feature.browse.ui.screens.collection

data class Impression(
    val tileId: String,
    val railId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : Fact
