/*
 * Converts a single live event from the catalogue into a showcase carousel live-event tile. It
 * first builds the background image slots from the event's images and the caller's portrait and
 * landscape fallback URLs. It then looks up the title logo and gathers the image type names the
 * tile uses, which tracking metadata reports. All other tile fields are copied or converted one by
 * one from the event.
 */
package app.content.mapper2

import app.catalog.model.AirType
import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.catalog.model.SingleLiveEvent
import app.content.mapper.toPlaybackAvailability
import app.content.mapper.buildTileSlots
import app.content.mapper.mapPage
import app.content.mapper.toFirstItemModel
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselSingleLiveEventTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

internal fun SingleLiveEvent.toEpisodeItem(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?, ctaSet: CollectionsCtaSetUiModel?, showMoreOptions: Boolean
): LiveEventTileUiModel {
    val imageSet = images.buildTileSlots(portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl)

    val titleLogo = images[Image.ImageType.TitleLogo]

    // Type names are appended in a fixed order: compact slot, medium slot, then the title logo. A
    // missing slot or logo adds nothing, so the list can end up empty.
    val typesUsed = mutableListOf<String>()
    imageSet.compact?.typesUsed?.let { typesUsed.addAll(it) }
    imageSet.medium?.typesUsed?.let { typesUsed.addAll(it) }
    titleLogo?.type?.value?.let { typesUsed.add(it) }
    val allUsedImageTypes = typesUsed.toList()

    // The event counts as live airing when its airing type is Live and also when the type is
    // unset. A sponsor logo is built only when an asset campaign exists, and a missing placement
    // counts as no spotlight. This tile never reports a trailer.
    return ShowcaseCarouselSingleLiveEventTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allUsedImageTypes),
        backgroundImageUrl = imageSet,
        titleLogoUrl = titleLogo?.url,
        title = title,
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = ageRating?.display,
            pictogram = ageRating?.pictogram
        ),
        moreOptions = showMoreOptions,
        stage = toPlaybackAvailability(),
        sponsorAd = assetCampaign?.toLogo(
            assetCampaign?.placement?.spotlight == true, sectionNavigation
        ),
        additionalMetadata = LiveEventTileUiModel.AdditionalMetadata(
            contextualMetadata = facts.toFirstItemModel(),
            drareLiaMetadata = metadata.drareLia?.mapPage()
        ),
        hasTrailer = false,
        isLiveAiring = airingType == AirType.Live || airingType == null,
        contentExperienceFeatures = contentExperienceFeatures,
        hasContentPermissions = metadata.hasContentPermissions
    )
}
