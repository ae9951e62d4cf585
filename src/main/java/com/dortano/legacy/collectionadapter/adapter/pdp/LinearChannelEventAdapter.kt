package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.LinearAsset
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.LinearChannelEvent

/**
 * Turns a catalog linear asset into the details-page linear channel event (in no file; written
 * from CompositeItemBasicDetailsAdapter's call, with the fields both models name alike).
 */
internal class LinearChannelEventAdapter {

    fun toItemBasicDetails(asset: LinearAsset): ItemBasicDetails = LinearChannelEvent(
        contentId = asset.id,
        providerVariantId = null,
        type = ContentType.fromString(asset.type.value),
        ottCertificate = asset.ottCertificate,
        synopsis = asset.synopsis,
        description = asset.description,
        serviceKey = asset.serviceKey,
        seriesUuid = asset.seriesUuid,
        ratingPercentage = asset.ratingPercentage,
        seasonUuid = asset.seasonUuid,
        episodeNumber = asset.episodeNumber,
        seasonNumber = asset.seasonNumber,
        contentSegments = asset.contentSegments,
        advisory = null,
        streamPosition = asset.streamPosition,
        title = asset.title,
        channelName = asset.channel?.name.orEmpty(),
        classification = asset.classification,
        sectionNavigation = asset.sectionNavigation,
    )
}
