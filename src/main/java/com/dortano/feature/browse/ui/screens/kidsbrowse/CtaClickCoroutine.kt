/*
 * Builds an OpenTile action from a tile, its CTA type and its rail, then emits that action through
 * the view model.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.ui.CollectionItemUiModel
import com.dortano.feature.browse.ui.toVelletixParams
import collections.cta.CollectionsCtaSetUiModel
import mapper.toDomain
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem

private suspend fun KidsBrowseViewModel.onCtaClick(
    tile: TrackableItem,
    ctaType: CollectionsCtaSetUiModel.Type,
    rail: CollectionItemUiModel,
    pageId: String,
) {
    val velletixParams = tile.toVelletixParams(configs)
    // The rail's title and sponsor feed tracking; serviceKey is passed only when the tile
    // implements ServiceKeyHolder, otherwise it is null.
    val action = ctaClickHandler.createTile(
        cta = ctaType,
        id = tile.id.toDomain(),
        trackingTitle = rail.title,
        pageType = pageId,
        sponsor = rail.sponsor,
        serviceKey = (tile as? ServiceKeyHolder)?.serviceKey,
        velletixParams = velletixParams,
    )?.let(KidsBrowseAction::OpenTile)
    // A null createTile result emits nothing.
    if (action != null) {
        emitAction(action)
    }
}
