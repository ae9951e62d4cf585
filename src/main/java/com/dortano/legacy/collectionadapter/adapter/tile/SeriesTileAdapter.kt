package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.Series
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * The tile of a series in a rail (in no file; written from TileAdapterImpl's call): the fields the
 * catalogue model and the tile model name alike, the others left at their defaults.
 */
class SeriesTileAdapter(private val imageAdapter: ImagesMapper) {

    fun map(item: Series, railLevel: Section?, index: Int? = null, parentIndex: Int? = null): CollectionAssetUiModel =
        CollectionAssetUiModel(
            id = item.id,
            type = ContentType.fromString(item.type.value),
            title = item.title,
            sectionNavigation = item.sectionNavigation,
            classification = item.classification,
            images = imageAdapter.mapImages(item.images, null),
            synopsis = item.synopsis,
            description = item.description,
            channelName = item.channel?.name,
            seriesUuid = item.seriesUuid,
            providerSeriesId = item.providerSeriesId,
            contentSegments = item.contentSegments.orEmpty(),
            upcoming = item.upcoming ?: false,
            gracenoteSeriesId = item.gracenoteSeriesId,
            isKidsContent = item.isKidsContent ?: false,
            parentIndex = parentIndex,
        )
}
