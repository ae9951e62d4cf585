package app.mapper5

import app.catalog2.AssetListResponse
import app.catalog2.ContentType2
import dto.GroupLinkDto

object LinkMapper {

    /**
     * Images are mapped once, then the first becomes the lead image and the full list is kept as
     * well. No images gives a null image and an empty list.
     */
    fun map(dto: GroupLinkDto): AssetListResponse {
        val images = dto.attributes.images?.map { LabelMapper.map(it) }
        // Fields the DTO does not carry (pinned, links, items, asset, personalisedGenreId,
        // styleMap) are null and liveItems is empty, so nothing downstream can rely on them coming
        // from a link DTO. createdDate is only set when the DTO carries an instant.
        return AssetListResponse(
            id = dto.id,
            type = ContentType2.Link,
            title = dto.attributes.title,
            slug = dto.attributes.slug,
            image = images?.firstOrNull(),
            catalogueType = dto.attributes.catalogueType,
            colorDominant = dto.attributes.colorDominant,
            colorSecondary = dto.attributes.colorSecondary,
            colorUnfocus = dto.attributes.colorUnfocus,
            createdDate = dto.attributes.createdDate?.toLocalDate2(),
            collectionId = dto.attributes.collectionId,
            description = dto.attributes.description,
            images = images.orEmpty(),
            sectionNavigation = dto.attributes.sectionNavigation,
            linkId = dto.attributes.linkId,
            linkInfo = dto.attributes.linkInfo?.toContainer(),
            linkIdRank = dto.attributes.linkIdRank,
            renderHint = dto.attributes.renderHint?.toRenderHint(),
            contentSegments = dto.attributes.contentSegments,
            maxItems = dto.attributes.maxItems,
            orientation = dto.attributes.orientation,
            uri = dto.attributes.uri,
            externalUrl = dto.attributes.externalUrl,
            tagline = dto.attributes.tagline,
            tileImageUrl = dto.attributes.tileImageUrl,
            pinned = null,
            links = null,
            contentExperienceFeatures = dto.attributes.contentExperienceFeatures,
            items = null,
            asset = null,
            personalisedGenreId = null,
            liveItems = emptyList(),
            styleMap = null
        )
    }
}
