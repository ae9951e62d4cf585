/*
 * Maps a Series catalogue entry into a VOD showcase carousel tile that carries series metadata.
 * Background slots come from the entry's images plus the caller's portrait and landscape fallback
 * URLs. The title logo is looked up separately, and the image types of the slots and logo are
 * gathered for tracking. The tile also gets channel details, an age rating, a sponsor logo, a
 * tune-in badge, critics rating and contextual facts.
 */
package app.content.mapper2

import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.catalog.model.Series
import app.content.mapper.resolveTagText
import app.content.mapper.buildTileSlots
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

internal fun Series.toMovieItem(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean
): LiveEventTileUiModel {
    val imageSet = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl, landscapeTileFallbackBackgroundImageUrl
    )

    val titleLogo = images[Image.ImageType.TitleLogo]

    // The order is compact types, then medium types, then the logo type, and any null part is
    // skipped.
    val typesUsed = mutableListOf<String>()
    imageSet.compact?.typesUsed?.let { typesUsed.addAll(it) }
    imageSet.medium?.typesUsed?.let { typesUsed.addAll(it) }
    titleLogo?.type?.value?.let { typesUsed.add(it) }
    val allUsedImageTypes = typesUsed.toList()

    // The season count is shown only when it is positive and the entry is not sample content. For
    // example, 3 seasons on normal content gives 3, while 0 seasons, or any count on sample
    // content, gives null. The tile has a trailer when the trailers list has at least one entry.
    return ShowcaseCarouselVodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allUsedImageTypes),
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
        metadata = ShowcaseCarouselVodTileUiModel.SeriesMetadata(
            ratingIconType = criticsRating?.iconType.mapTileType(),
            ratingIconUrl = criticsRating?.iconUrl,
            rating = criticsRating?.filteredRating,
            category = resolveTagText(
                genreList, placementTags
            ),
            numberOfSeasons = seasonCount?.takeIf { it > 0 && !sampleContent },
        ),
        additionalMetadata = LiveEventTileUiModel.AdditionalMetadata(
            contextualMetadata = facts.toFirstItemModel(),
            drareLiaMetadata = null
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}
