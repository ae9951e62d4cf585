/*
 * CtaSet value locating one tile by rail, grid row, grid column and index, with optional type and
 * style data.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

data class Impression(
    val tileId: String,
    val railId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : CtaSet
