package com.dortano.feature.browse.ui.screens.collection

/**
 * A grid tile became visible: its ids, grid row/column, index in the rail and tracking metadata,
 * queued by the view model as a pending impression.
 */
data class PendingImpression(
    val tileId: String,
    val railId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : CollectionAction
