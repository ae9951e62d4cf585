/*
 * Wraps a list of already built tiles in a collection model that has no catalog rail behind it, so
 * the metadata fields are left null or switched off and only the title and the tiles carry data.
 */
package com.dortano.feature.search.ui.mappers

import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.tiles3.TileUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.fromList

fun List<TileUiModel>.toCollection(title: String? = null): CollectionUiModel = CollectionUiModel(
    id = CollectionMeta.Id(""),
    atomId = CollectionMeta.AtomId(""),
    template = null,
    linkId = null,
    renderHint = null,
    sponsor = null,
    title = title,
    tiles = this.toLazyItems(),
    tileMetadataArea = CollectionMeta.Sponsor.Large,
    showViewAll = false,
    scheduleInfo = null,
    requiredContentSegments = null,
    requiredAccountSegments = null,
    assetCampaign = null,
    railIconUrl = null,
)

/**
 * Each tile becomes an already loaded item keyed by its own id value, so no entry is left to be
 * loaded later.
 */
private fun List<TileUiModel>.toLazyItems(): LazyItemList<TileUiModel> = fromList(
    items = map {
        LazyItem.LoadedItem(
            key = it.id.value,
            value = it
        )
    }
)
