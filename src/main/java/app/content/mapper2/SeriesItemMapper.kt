/*
 * Maps a Programme into a VOD showcase carousel tile with programme metadata. A flag decides
 * whether area-specific override images may replace the standard images. The same flag drives
 * three things: building the background slots, finding the title logo, and recording the logo's
 * image types for tracking. Other fields, such as channel, age rating, sponsor logo, tune-in
 * badge, critics rating, year and facts, are copied or converted from the programme.
 */
package app.content.mapper2

import app.catalog.model.ImageTemplate
import app.catalog.model.Programme
import app.content.mapper.resolveTagText
import app.content.mapper.buildOverrideTileSlots
import app.content.mapper.findTitleLogo
import app.content.mapper.mapTileType
import app.content.mapper.toFirstItemModel
import app.content.mapper.toLabel
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselVodTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * The extra flag sets this mapper apart from the other tile mappers, and it must be passed through
 * consistently so that the images and the tracked types match.
 */
internal fun Programme.toSeriesItem(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
    isOverrideTileImageEnabled: Boolean,
): LiveEventTileUiModel {
    // Background slots are built with override images according to isOverrideTileImageEnabled,
    // as is the title logo lookup below.
    val imageSet = imagesByArea.buildOverrideTileSlots(
        images,
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled
    )

    // The title logo lookup also honours the flag, so the background and the logo come from the
    // same source.
    val titleLogo = findTitleLogo(imagesByArea, images, isOverrideTileImageEnabled)

    // Background slot types go in first, compact before medium, and each slot is skipped when it
    // is null.
    val typesUsed = mutableListOf<String>()
    imageSet.compact?.typesUsed?.let { typesUsed.addAll(it) }
    imageSet.medium?.typesUsed?.let { typesUsed.addAll(it) }

    // With overrides on, the title logo result carries its own list of type names, and the whole
    // list is appended. With overrides off, only the single type of the logo image is added. A
    // missing logo adds nothing in either case.
    if (isOverrideTileImageEnabled) {
        titleLogo?.typesUsed?.let { typesUsed.addAll(it) }
    } else {
        titleLogo?.type?.value?.let { typesUsed.add(it) }
    }

    val allUsedImageTypes = typesUsed.toList()

    // Programme metadata carries the release year rather than a season count. The tile has a
    // trailer when the trailers list is non-empty.
    return ShowcaseCarouselVodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            allUsedImageTypes
        ),
        backgroundImageUrl = imageSet,
        title = title,
        titleLogoUrl = titleLogo?.url,
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = ageRating?.display,
            pictogram = ageRating?.pictogram
        ),
        moreOptions = showMoreOptions,
        sponsorAd = assetCampaign?.toLogo(
            assetCampaign?.placement?.spotlight == true, sectionNavigation
        ),
        tuneInBadge = badging?.tuneInBadging?.toLabel(),
        metadata = ShowcaseCarouselVodTileUiModel.ProgrammeMetadata(
            ratingIconType = criticsRating?.iconType.mapTileType(),
            ratingIconUrl = criticsRating?.iconUrl,
            rating = criticsRating?.filteredRating,
            category = resolveTagText(
                genreList, placementTags
            ),
            year = year,
        ),
        additionalMetadata = LiveEventTileUiModel.AdditionalMetadata(
            contextualMetadata = facts.toFirstItemModel(),
            drareLiaMetadata = null
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}
