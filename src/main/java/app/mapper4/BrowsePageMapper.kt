/*
 * Converts browse pages in two directions. mapBrowsePage checks the stored page type and hands
 * group pages to mapGroupPage. mapGroupPage builds a Group2 and its rails from the fetched page,
 * rails and tiles, and passes every mapper input and flag on to mapRail unchanged. mapContainer
 * goes the other way: it turns a GroupDto received inside a PageDto into a BrowsePage row plus
 * indexed child rows for storage. Unsupported page kinds are logged as an ErrorReport under the
 * Browse tag and yield null.
 */
package app.mapper4

import app.catalog.model.CatalogueItemType
import app.catalog.model.ContentItem
import app.catalog.model.Content
import app.catalog.model.Group2
import app.entity.input.PageEntityInput
import app.fetchable.PageFetchableEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.report.ErrorReport
import browse.db.entity.BrowsePage
import browse.db.entity.PageRefreshPolicyEvent
import browse.dto.ActionsDto
import browse.dto.GroupDto
import browse.dto.ImageSource
import browse.dto.PageDto
import browse.dto.PlaybackSourceRecord
import browse.dto.RailInfoHero
import com.dortano.core.lazyload.LazyLoader
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import logging.Log2

/**
 * The raw type string in page.page.type is resolved through CatalogueItemType.fromValue, and every
 * other argument is forwarded untouched to mapGroupPage.
 */
fun mapBrowsePage(
    page: PageFetchableEntity,
    rails: Map<RailFetchableEntity, List<TileFetchableEntity>>,
    tileLazyLoader: LazyLoader<Content>,
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isVideoFacadeEnabled: Boolean,
    isSpatialVideoEnabled: Boolean,
    isTvodMarketplaceEnabled: Boolean,
    fastRailRefreshCooldown: Duration,
    includeHeavyCollectionMetadata: Boolean,
): ContentItem? {
    // Only group pages can be mapped; any other page type is logged and skipped.
    return when (CatalogueItemType.fromValue(page.page.type)) {
        CatalogueItemType.Group -> {
            mapGroupPage(
                page,
                rails,
                tileLazyLoader,
                ratingMapperData,
                availabilityMapperData,
                tuneInBadgeMapperData,
                isVideoFacadeEnabled,
                isSpatialVideoEnabled,
                isTvodMarketplaceEnabled,
                fastRailRefreshCooldown,
                includeHeavyCollectionMetadata,
            )
        }

        // With no else branch, this when must stay exhaustive, so any value added to
        // CatalogueItemType has to be placed in one of the branches before the code compiles.
        CatalogueItemType.SingleLiveEvent,
        CatalogueItemType.ItemLink,
        CatalogueItemType.LinearAsset,
        CatalogueItemType.LinearSlot,
        CatalogueItemType.LinearChannel,
        CatalogueItemType.Link,
        CatalogueItemType.Programme,
        CatalogueItemType.Episode,
        CatalogueItemType.Series,
        CatalogueItemType.Season,
        CatalogueItemType.MenuLink,
        CatalogueItemType.Sponsor,
        CatalogueItemType.Collection,
        CatalogueItemType.Banner,
        CatalogueItemType.BannerSet,
        CatalogueItemType.LiveTile,
        CatalogueItemType.ImageMaster,
        CatalogueItemType.Epg,
        CatalogueItemType.ShortformClip,
        CatalogueItemType.ShortformTheatrical,
        CatalogueItemType.Unknown,
        -> {
            // The null return tells the caller that no item was built for this page, and the
            // logged message names the unmapped raw type.
            Log2.log(ErrorReport(), tag = "Browse") { pageTypeErrorMessage(page) }
            null
        }
    }
}

private fun pageTypeErrorMessage(page: PageFetchableEntity) =
    "Could not map Page with type ${page.page.type}"

/**
 * Only a GroupDto page produces a PageEntityInput; a RailInfoHero page is logged with its id and
 * type and gives null. The id, actions, render hint and refresh policy come from the outer
 * container, not from the nested page.
 */
fun mapContainer(container: PageDto): PageEntityInput? {
    return when (val page = container.page) {
        is GroupDto -> {
            mapActionPage(
                page,
                container.id,
                container.actions,
                container.renderHint,
                container.refreshPolicy,
            )
        }

        is RailInfoHero -> {
            Log2.log(ErrorReport(), tag = "Browse") { unknownPageErrorMessage(page) }
            null
        }
    }
}

private fun unknownPageErrorMessage(page: RailInfoHero) =
    "Unknown page [${page.id}] type [${page.type}]"

/**
 * This function does not check the page type itself, so a caller other than mapBrowsePage must
 * make sure it passes a group page. Each map entry goes through mapRail inside mapNotNull, so a
 * rail whose mapRail returns null is dropped: three entries with one null give two rails, in the
 * map's iteration order. assetCampaign stays null when the stored page has none.
 */
fun mapGroupPage(
    page: PageFetchableEntity,
    rails: Map<RailFetchableEntity, List<TileFetchableEntity>>,
    tileLazyLoader: LazyLoader<Content>,
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isVideoFacadeEnabled: Boolean,
    isSpatialVideoEnabled: Boolean,
    isTvodMarketplaceEnabled: Boolean,
    fastRailRefreshCooldown: Duration,
    includeHeavyCollectionMetadata: Boolean,
): Group2 {
    return Group2(
        id = ContentItem.Id(page.page.id),
        atomId = ContentItem.AtomId(page.page.atomId),
        metadata = page.toCarouselModel(),
        type = CatalogueItemType.fromValue(page.page.type),
        title = page.page.title,
        slug = page.page.slug,
        sectionNavigation = page.page.sectionNavigation,
        rails = rails.mapNotNull { (rail, tiles) ->
            rail.mapRail(
                tiles,
                tileLazyLoader,
                ratingMapperData,
                availabilityMapperData,
                tuneInBadgeMapperData,
                isVideoFacadeEnabled,
                isSpatialVideoEnabled,
                isTvodMarketplaceEnabled,
                fastRailRefreshCooldown,
                includeHeavyCollectionMetadata,
            )
        },
        assetCampaign = page.page.assetCampaign?.toPageModelFromPageImages(page.assetCampaignImages),
        isKidsContent = page.page.isKidsContent,
    )
}

private fun mapActionPage(
    group: GroupDto,
    id: String,
    actions: ActionsDto?,
    renderHint: ImageSource?,
    refreshPolicy: PlaybackSourceRecord,
): PageEntityInput {
    // A missing isKidsContent becomes false, while absent actions, render hint or asset campaign
    // stay null in the row.
    val pageEntity = BrowsePage(
        id = id,
        atomId = group.atomId,
        type = group.type,
        title = group.title,
        slug = group.slug,
        sectionNavigation = group.sectionNavigation,
        actions = actions?.toLxItem(),
        renderHint = renderHint?.toVideoRecord(),
        refreshPolicy = refreshPolicy.toSessionInfo(),
        assetCampaign = group.assetCampaign?.toPageEntity(),
        isKidsContent = group.isKidsContent ?: false,
    )

    // Child rows are keyed by page id and list position, which keeps their order: two events e0
    // and e1 give (id, 0, e0) and (id, 1, e1). A missing event list, or missing campaign images,
    // leaves the field null rather than an empty list.
    return PageEntityInput(
        page = pageEntity,
        refreshPolicyEvents = refreshPolicy.event?.mapIndexed { index, event ->
            PageRefreshPolicyEvent(id, index, event)
        },
        assetCampaignImages = group.assetCampaign?.images?.mapIndexed { index, image ->
            image.toPageImageEntity(id, index)
        },
    )
}
