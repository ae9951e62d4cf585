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
        // Categories and playlists are always empty and recommendation, collection and extra
        // fields are always null here, so nothing downstream can rely on them coming from a link
        // DTO. StartDate is only set when the DTO carries an instant.
        return AssetListResponse(
            id = dto.id,
            contentType = ContentType2.Link,
            title = dto.attributes.title,
            description = dto.attributes.description,
            image = images?.firstOrNull(),
            headline = dto.attributes.headline,
            tagline = dto.attributes.tagline,
            shortSynopsis = dto.attributes.shortSynopsis,
            longSynopsis = dto.attributes.longSynopsis,
            startDate = dto.attributes.instant?.let { toLocalDate2(it) },
            summary = dto.attributes.summary,
            disclaimer = dto.attributes.disclaimer,
            images = images.orEmpty(),
            brandName = dto.attributes.brandName,
            brandSlug = dto.attributes.brandSlug,
            linkInfo = dto.attributes.linkInfo?.let { toContainer(it) },
            sortOrder = dto.attributes.sortOrder,
            renderHint = dto.attributes.renderHint?.let { toAvailability(it) },
            tags = dto.attributes.tags,
            rank = dto.attributes.rank,
            groupName = dto.attributes.groupName,
            typeName = dto.attributes.typeName,
            linkSlug = dto.attributes.linkSlug,
            linkTitle = dto.attributes.linkTitle,
            linkUrl = dto.attributes.linkUrl,
            recommendedTitles = null,
            recommendedEpisodes = null,
            lists = dto.attributes.lists,
            categories = emptyList(),
            additionalField = null,
            mixPanelField = null,
            playlists = emptyList(),
            collection = null
        )
    }
}
