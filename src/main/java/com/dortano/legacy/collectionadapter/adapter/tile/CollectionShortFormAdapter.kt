package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.ShortForm
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * The tile of a short-form asset in a rail (in no file; written from TileAdapterImpl's call): the fields the
 * catalogue model and the tile model name alike, the others left at their defaults.
 */
class CollectionShortFormAdapter(private val imageAdapter: ImagesMapper) {

    fun map(item: ShortForm, railLevel: Section?, index: Int? = null, parentIndex: Int? = null): CollectionAssetUiModel =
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
            seriesUuid = item.seriesUuid,
            providerVariantId = item.providerVariantId,
            contentSegments = item.contentSegments.orEmpty(),
            privacyRestrictions = item.privacyRestrictions,
            streamPosition = item.streamPosition?.toLong(),
            parentIndex = parentIndex,
        )
}
