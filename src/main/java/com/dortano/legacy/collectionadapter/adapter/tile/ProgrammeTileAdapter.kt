/*
 * Builds one rail tile from a catalog programme, copying its descriptive, provider and Gracenote
 * fields into CollectionAssetUiModel and mapping its images through ImagesMapper.
 */
package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.Programme
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * The tile of a programme in a rail (in no file; written from TileAdapterImpl's call): the fields the
 * catalogue model and the tile model name alike, the others left at their defaults.
 */
class ProgrammeTileAdapter(private val imageAdapter: ImagesMapper) {

    /**
     * A null closedCaptioned, subtitled, upcoming or isKidsContent becomes false, and null
     * segments become an empty list. The year becomes text via toString, so 2021 gives "2021". The
     * stream position is widened to Long, and parentIndex is copied unchanged.
     */
    fun map(item: Programme, railLevel: Section?, index: Int? = null, parentIndex: Int? = null): CollectionAssetUiModel =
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
            providerId = item.providerId,
            providerVariantId = item.providerVariantId,
            year = item.year?.toString(),
            contentSegments = item.contentSegments.orEmpty(),
            privacyRestrictions = item.privacyRestrictions,
            upcoming = item.upcoming ?: false,
            streamPosition = item.streamPosition?.toLong(),
            gracenoteId = item.gracenoteId,
            isKidsContent = item.isKidsContent ?: false,
            parentIndex = parentIndex,
        )
}
