package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.LinearSlot
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * The tile of a linear slot in a rail (in no file; written from TileAdapterImpl's call): the fields the
 * catalogue model and the tile model name alike, the others left at their defaults.
 */
class LinearSlotTileAdapter(private val imageAdapter: ImagesMapper) {

    fun map(item: LinearSlot, railLevel: Section?, index: Int? = null, parentIndex: Int? = null): CollectionAssetUiModel =
        CollectionAssetUiModel(
            id = item.id,
            type = ContentType.fromString(item.type.value),
            title = item.title,
            sectionNavigation = item.sectionNavigation,
            classification = item.classification,
            images = imageAdapter.mapImages(item.images, null),
            channelName = item.channel?.name,
            serviceKey = item.serviceKey,
            streamPosition = item.streamPosition?.toLong(),
            parentIndex = parentIndex,
        )
}
