package com.galratec.feature.viewhistory.db.datasource

import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity

/**
 * Container for data returned by [ViewHistoryDatabaseDataSource].
 *
 * For now, does not include PDP data.
 */
internal data class ViewHistoryDatabaseData(
    val tileOverlays: List<ViewHistoryTileOverlayEntity>,
    val ctaSets: List<ViewHistoryCtaSetEntity>,
)
