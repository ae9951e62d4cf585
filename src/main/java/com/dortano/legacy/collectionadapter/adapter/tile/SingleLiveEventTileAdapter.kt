package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.SingleLiveEvent
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * The tile of a single live event in a rail (in no file; written from TileAdapterImpl's call): the fields the
 * catalogue model and the tile model name alike, the others left at their defaults.
 */
class SingleLiveEventTileAdapter(private val imageAdapter: ImagesMapper) {

    fun map(item: SingleLiveEvent, railLevel: Section?, index: Int? = null, parentIndex: Int? = null): CollectionAssetUiModel =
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
            closedCaptioned = item.closedCaptioned ?: false,
            subtitled = item.subtitled ?: false,
            displayStartTime = item.displayStartTime?.toDouble(),
            seriesUuid = item.seriesUuid,
            providerVariantId = item.providerVariantId,
            audioDescription = item.audioDescription ?: false,
            contentSegments = item.contentSegments.orEmpty(),
            privacyRestrictions = item.privacyRestrictions,
            streamPosition = item.streamPosition?.toLong(),
            year = item.year?.toString(),
            gracenoteId = item.gracenoteId,
            isKidsContent = item.isKidsContent ?: false,
            parentIndex = parentIndex,
        )
}
