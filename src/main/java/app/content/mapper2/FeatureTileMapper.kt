package app.content.mapper2

import app.catalog.model.Episode
import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.content.mapper.resolveTagText
import app.content.mapper.toFirstItemModel
import app.content.mapper.buildOverrideTileSlots
import app.content.mapper.findTitleLogo
import app.content.mapper.collectImageOverrideErrors
import app.content.mapper.toLogo
import app.content.mapper.toLabel
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselVodTileUiModel
import ui.common.AgeRatingUiModel
import collections.cta.CollectionsCtaSetUiModel

/**
 * Maps an [Episode] to a [ShowcaseCarouselVodTileUiModel].
 *
 * @param ctaSet Pre-mapped CTA set.
 * @param showMoreOptions Whether the show-more button is visible.
 * @param portraitTileFallbackBackgroundImageUrl Parent portrait fallback URL.
 * @param landscapeTileFallbackBackgroundImageUrl Parent landscape fallback URL.
 * @param isOverrideTileImageEnabled Whether image-area overrides are applied to the tile images.
 * @param areaOption Image area override option.
 */
@Suppress("ComplexMethod", "LongMethod", "LongParameterList")
fun Episode.mapFeatureTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): LiveEventTileUiModel {
    // Build tile image slots from imagesByArea + images, then parent fallbacks.
    val bgImages = imagesByArea.buildOverrideTileSlots(
        images = images,
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption,
    )

    // Build logo/title-logo slot; the lookup depends on the override flag.
    val titleLogoImage = findTitleLogo(
        imagesByArea = imagesByArea,
        images = images,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
    )

    // Capture the image types used per slot for analytics.
    val imageTypesUsed = buildList {
        // Background slot types come first in the analytics list, followed by the logo entries.
        bgImages.compact?.typesUsed?.let { addAll(it) }
        // A missing medium slot contributes no types.
        bgImages.medium?.typesUsed?.let { addAll(it) }
        // The same flag drives the logo lookup in findTitleLogo, so the branch matches how
        // titleLogoImage was found.
        if (isOverrideTileImageEnabled) {
            // With overrides on, every logo URL is recorded, not a type value, so analytics values
            // differ in kind by flag.
            titleLogoImage?.typesUsed?.let { addAll(it) }
        } else {
            // With overrides off, only the logo's single type value is recorded, if present.
            titleLogoImage?.type?.value?.let { add(it) }
        }
    }

    // The episode's series name is the tile name; the episode's own name goes into
    // episodeMetadata.
    return ShowcaseCarouselVodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(imageTypesUsed),
        backgroundImageUrl = bgImages,
        titleLogoUrl = titleLogoImage?.url,
        title = seriesName,
        cta = ctaSet,
        moreOptions = showMoreOptions,
        ageRating = AgeRatingUiModel(display = ageRating?.display, pictogram = ageRating?.pictogram),
        sponsorAd = assetCampaign?.let {
            // Null placement or a null showcase value both mean showcase is off.
            val showcaseEnabled = assetCampaign?.placement?.showcase == true
            it.toLogo(showcaseEnabled, sectionNavigation)
        },
        additionalMetadata = LiveEventTileUiModel.AdditionalMetadata(
            contextualMetadata = facts.toFirstItemModel(),
            drareLiaMetadata = null,
        ),
        hasTrailer = trailers.isNotEmpty(),
        // Image override scoping (HeroArea34 + HeroArea).
        overrideImageErrorsShowcase34 = imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            area = Image.ImageArea.HeroArea34,
            areaOption = areaOption,
            tileId = id.value,
        ),
        overrideImageErrorsShowcase = imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            area = Image.ImageArea.HeroArea,
            areaOption = areaOption,
            tileId = id.value,
        ),
        // Episode tracking metadata from Episode fields.
        metadata = ShowcaseCarouselVodTileUiModel.EpisodeMetadata(
            episodeName = episodeName,
            category = resolveTagText(genreList, placementTags),
            seasonNumber = seasonNumber,
            episodeNumber = number,
        ),
        tuneInBadge = badging?.tuneInBadging?.toLabel(),
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
    )
}
