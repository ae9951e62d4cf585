package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.Programme as CatalogProgramme
import assets.format
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.Programme

/**
 * Turns a catalog programme into the details-page programme (in no file; written from
 * CompositeItemBasicDetailsAdapter's call, with the fields both models name alike; its access right
 * from its content segments, as the tile adapters give theirs; its endpoint its slug's path, which
 * the details page's asset id resolver requires).
 */
internal class ProgrammeAdapter(private val adapterUtils: AdapterUtils) {

    suspend fun toItemBasicDetails(programme: CatalogProgramme): ItemBasicDetails = Programme(
        contentId = programme.id,
        providerVariantId = programme.providerVariantId,
        endpoint = adapterUtils.buildSlugPath(programme.slug),
        title = programme.title?.trim().orEmpty(),
        description = programme.synopsisLong ?: programme.description,
        channelName = programme.channel?.name.orEmpty(),
        classification = programme.classification.orEmpty(),
        contentSegments = programme.contentSegments.orEmpty(),
        sectionNavigation = programme.sectionNavigation,
        streamPosition = programme.streamPosition ?: 0,
        upcoming = programme.upcoming == true,
        isAvailable = programme.format?.availability?.available == true,
        isDownloadable = programme.format?.availability?.downloadable == true,
        marketingMessage = programme.marketingMessage,
        programUuid = programme.programmeUuid,
        providerId = programme.providerId,
        accessRight = adapterUtils.getAssetAccessRights(programme.contentSegments.orEmpty()),
    )
}
