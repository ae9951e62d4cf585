/*
 * Rewrites a collection's lazily loaded tiles so their MyStuff CTAs reflect current state. One
 * function sets each tile's in-watchlist flag from a map keyed by tile id. The other toggles the
 * enabled flag of the MyStuff CTAs on a single tile. Both build changed tiles with copy inside
 * mapValues.
 */
package com.dortano.feature.welraro.ui

import app.collections.ui.WelraRoCollectionUiModel
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.mapValues
import collections.cta.CollectionsCtaSetUiModel
import app.tiles3.WelraRoTileUiModel
import app.tiles3.TrackableItem

/**
 * Update the tiles so that their my stuff cta shows whether the item is in my stuff.
 */
fun WelraRoCollectionUiModel.myStuffTilesFlow(
    myStuffMap: Map<TrackableItem.Id, Boolean>,
): LazyItemList<WelraRoTileUiModel> {
    return tiles.mapValues { tile -> applyMyStuffState(myStuffMap, tile) }
}

private fun applyMyStuffState(
    myStuffMap: Map<TrackableItem.Id, Boolean>,
    tile: WelraRoTileUiModel,
): WelraRoTileUiModel {
    // Tiles missing from the map are returned as they are, so a partial map only touches the ids
    // it holds; within a matched tile, only MyStuff CTAs get the new flag.
    val myStuffState = myStuffMap[tile.id]
    return if (myStuffState != null) {
        tile.copy(
            ctaSet = tile.ctaSet.map { cta ->
                val myStuffCta =
                    (cta.type as? CollectionsCtaSetUiModel.Type.MyStuff) ?: return@map cta
                cta.copy(type = myStuffCta.copy(isInWatchlist = myStuffState))
            },
        )
    } else {
        tile
    }
}

fun WelraRoCollectionUiModel.updateMyStuffOnCtaSet(
    tileId: TrackableItem.Id,
    isEnabled: Boolean
): LazyItemList<WelraRoTileUiModel> {
    return tiles.mapValues { tile -> applyCtaSetToTile(tileId, isEnabled, tile) }
}

private fun applyCtaSetToTile(
    tileId: TrackableItem.Id,
    isEnabled: Boolean,
    tile: WelraRoTileUiModel
): WelraRoTileUiModel {
    // Matching is by id, so every tile with that id is changed, and only its MyStuff CTAs take the
    // new isEnabled while other CTAs stay as they were.
    return if (tile.id == tileId) {
        tile.copy(
            ctaSet = tile.ctaSet.map { cta ->
                when (cta.type) {
                    is CollectionsCtaSetUiModel.Type.MyStuff -> cta.copy(isEnabled = isEnabled)
                    else -> cta
                }
            },
        )
    } else {
        tile
    }
}
