/*
 * Maps catalogue Content into DorveNiaUiModel rail cards. toUiRail resolves the content's CTA sets
 * through buildCtaSets and then dispatches on the content type to one of four private mappers;
 * every other type, and null, yields null. Each mapper builds a type-specific Asset header and
 * fills the shared card fields through small helpers for artwork, badges, tune-in details, sponsor
 * and rail key. The 4K flags and the config pictograms are passed down unchanged from toUiRail to
 * buildBadges and buildHdrBadges, which decide which format badge appears.
 */
package app.rail.mapper

import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.feature.ctasets.resolveCtaSets
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.ui.labels.LabelStringIds
import eq.AppConfig
import kotlin.reflect.KClass
import app.cta.CtaSetError
import collections.cta.CollectionsCtaSetUiModel
import app.tiles3.FreshnessRating
import app.content.mapper.resolveTagText
import app.content.mapper.toPlaybackAvailability
import app.catalog.model.Advisory
import app.catalog.model.AgeRating
import app.catalog.model.AirType
import app.catalog.model.AssetCampaign
import app.catalog.model.Badging
import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection
import app.catalog.model.Content
import app.catalog.model.CriticsRating
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.FansRating
import app.catalog.model.Freshness
import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel

// CTA types kept on the mini PDP; any other resolved CTA is dropped.
private val contentTypes: List<KClass<out CollectionsCtaSetUiModel.Type>> =
    listOf(
        CollectionsCtaSetUiModel.Type.Play::class,
        CollectionsCtaSetUiModel.Type.Premium::class,
        CollectionsCtaSetUiModel.Type.MyStuff::class,
        CollectionsCtaSetUiModel.Type.MoreInfo::class,
    )

/**
 * Builds badges in a fixed order: an age-rating badge, then one badge per advisory, then at most
 * one format badge from buildHdrBadges. For example, a rating with a pictogram plus two advisories
 * and HDR10 in 4K gives four badges.
 */
private fun buildBadges(
    ageRating: AgeRating?,
    advisory: List<Advisory>,
    badging: Badging?,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): List<DorveNiaUiModel.Badge> {
    val badges = mutableListOf<DorveNiaUiModel.Badge>()
    // The age-rating badge is added only when a pictogram exists. A rating with a null display
    // still gets a badge, with an empty label.
    if (ageRating != null) {
        val pictogram = ageRating.pictogram
        if (pictogram != null) {
            badges.add(DorveNiaUiModel.Badge(ageRating.display ?: "", pictogram, null, null))
        }
    }
    // Every advisory must hold at least one descriptor, because first() throws
    // NoSuchElementException on an empty list. Only the first descriptor's label is read.
    for (item in advisory) {
        // The short label is used when a pictogram accompanies the advisory.
        val label = if (!item.pictogram.isNullOrEmpty()) {
            item.descriptors.first().shortLabel ?: ""
        } else {
            item.descriptors.first().label ?: ""
        }
        badges.add(DorveNiaUiModel.Badge(label, item.pictogram ?: "", null, LabelStringIds.advisoryIcon))
    }
    // A null badging adds nothing, so the result can be empty.
    badges.addAll(badging?.buildHdrBadges(configBadging, is4kEnabled, userHas4kSegment) ?: emptyList())
    return badges.toList()
}

/**
 * Resolves the content's CTA sets against the context-menu, rail and page keys. Each set is mapped
 * to a UI model, and sets that fail to map are dropped. Finally, only types listed in contentTypes
 * are kept, in the order resolveCtaSets returned them.
 */
private fun buildCtaSets(
    content: Content,
    isCtaSetRenderHintReportEnabled: Boolean,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
    onReportCtaSetError: (String, CtaSetError) -> Unit,
): List<CollectionsCtaSetUiModel> {
    val resolved = content.metadata.ctaSets().byKey().resolveCtaSets(
        contentSlug = content.slug,
        isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
        contextMenuCtaSetKey = content.metadata.renderHint()?.contextMenuCtaSet,
        railCtaSetKey = railCtaSetKey,
        pageCtaSetKey = pageCtaSetKey,
        onReportCtaSetError = onReportCtaSetError,
    )
    return resolved.mapNotNull { pickContent ->
        toCtaSetModel(pickContent)?.let { toRooted ->
            if (toRooted.type is CollectionsCtaSetUiModel.Type.MyStuff) {
                toRooted.copy(
                    type = CollectionsCtaSetUiModel.Type.MyStuff(isInMyStuff = false),
                    isEnabled = true,
                    accessibilityLabelKey = accessibilityLabelFor(isInMyStuff = false),
                )
            } else {
                toRooted
            }
        }
    }.filter { resolvedCtaSet -> resolvedCtaSet.type::class in contentTypes }
}

/**
 * The when picks at most one badge: the first match in the order HDR10, UHD, Dolby Vision, Atmos.
 * For example, formats holding both UHD and Dolby Vision give only the UHD badge. If either 4K
 * flag is false, no badge is added, including the Atmos audio badge.
 */
private fun Badging.buildHdrBadges(
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): List<DorveNiaUiModel.Badge> {
    val badges = mutableListOf<DorveNiaUiModel.Badge>()
    val canShow4kBadge = is4kEnabled && userHas4kSegment
    when {
        videoFormats.contains("HDR10") && canShow4kBadge -> {
            badges.add(DorveNiaUiModel.Badge("HDR", configBadging.hdrPictogram, null, LabelStringIds.hdrIcon))
        }
        videoFormats.contains("UHD") && canShow4kBadge -> {
            badges.add(DorveNiaUiModel.Badge("UHD", configBadging.uhdPictogram, null, LabelStringIds.uhdIcon))
        }
        videoFormats.contains("Dolby Vision") && canShow4kBadge -> {
            badges.add(DorveNiaUiModel.Badge("DolbyVision", configBadging.dolbyVisionPictogram, null, LabelStringIds.dolbyVisionIcon))
        }
        audioTracks.contains("Dolby Atmos") && canShow4kBadge -> {
            badges.add(DorveNiaUiModel.Badge("Atmos", configBadging.atmosPictogram, null, LabelStringIds.atmosIcon))
        }
    }
    return badges.toList()
}

/**
 * One-to-one mapping. Because the when is exhaustive, adding a Freshness value forces a change
 * here.
 */
private fun Freshness.toRatingEnum(): FreshnessRating {
    return when (this) {
        Freshness.Splat -> FreshnessRating.Splat
        Freshness.Fresh -> FreshnessRating.Fresh
        Freshness.CertifiedFresh -> FreshnessRating.CertifiedFresh
    }
}

/**
 * The freshness is null when the critics rating has no icon type. The icon URL and the rating
 * value are copied as they are.
 */
private fun CriticsRating.toUiRating(): DorveNiaUiModel.Asset.Rating =
    DorveNiaUiModel.Asset.Rating(
        iconUrl = iconUrl,
        freshness = iconType?.toRatingEnum(),
        rating = rating
    )

/**
 * Wraps the string with RailDefinition.ContentId.of. Whatever that call does with malformed input
 * applies here too.
 */
fun String.toDomainKey(): RailDefinition.ContentId = RailDefinition.ContentId.of(this)

/**
 * Returns the string as normalised by Content.Id.normalize.
 */
fun String.toDomainValue(): String = Content.Id.normalize(this)

/**
 * Returns true for exactly the four types that toUiRail maps to a non-null card (Episode,
 * Programme, Series, SingleLiveEvent). Keep the two functions in step when adding a type.
 */
fun Content?.isSpecialRail() = when (this) {
    null -> false
    is Episode -> true
    is LinearChannel -> false
    is Programme -> true
    is Series -> true
    is ShortForm -> false
    is SingleLiveEvent -> true
    is VodChannel -> false
    is CatalogueLink -> false
    is Collection -> false
    is Epg -> false
}

/**
 * Entry point for a single rail item. It returns null for null content and for every type other
 * than the four mapped ones.
 */
fun Content?.toUiRail(
    railId: String?,
    isCtaSetRenderHintReportEnabled: Boolean,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
    onReportCtaSetError: (String, CtaSetError) -> Unit,
): DorveNiaUiModel? {
    // CTA sets are resolved for any non-null content before the type check. So onReportCtaSetError
    // can fire even for types that then map to null. A null receiver gives an empty list.
    val cta = this?.let {
        buildCtaSets(
            content = it,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            railCtaSetKey = railCtaSetKey,
            pageCtaSetKey = pageCtaSetKey,
            onReportCtaSetError = onReportCtaSetError,
        )
    } ?: listOf()

    return when (this) {
        is Programme -> mapTitleRail(railId, cta, configBadging, is4kEnabled, userHas4kSegment)
        is Episode -> mapStandardRail(railId, cta, configBadging, is4kEnabled, userHas4kSegment)
        is Series -> mapContainerRail(railId, cta, configBadging, is4kEnabled, userHas4kSegment)
        is SingleLiveEvent -> mapEpisodeRail(railId, cta, configBadging, is4kEnabled, userHas4kSegment)
        is ShortForm -> null
        is LinearChannel -> null
        is VodChannel -> null
        is CatalogueLink -> null
        is Collection -> null
        is Epg -> null
        // Null is handled as a branch, so the when stays exhaustive over the nullable sealed type
        // without an else.
        null -> null
    }
}

/**
 * Builds a card for a Programme with a Programme header. Advisories are included in the badges,
 * and hasTrailer reflects whether any trailer exists.
 */
private fun Programme.mapTitleRail(
    railId: String?,
    ctaSet: List<CollectionsCtaSetUiModel>,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): DorveNiaUiModel {
    val assetModel = DorveNiaUiModel.Asset.Programme(
        rating = criticsRating?.toUiRating(),
        promoBadge = fansRating?.mapPromoBadge(),
        year = year,
        genre = resolveTagText(genreList, placementTags)
            ?: trailers.firstOrNull()?.let {
                // Genre falls back to the first trailer's genres only when the programme's own
                // genres resolve to null. If that trailer has no genreList, the genre stays null.
                it.genreList?.let { genreList -> resolveTagText(genreList, placementTags) }
            },
        runtime = duration,
        isPreorder = isUpcoming,
    )
    return DorveNiaUiModel(
        id = slug.toUiModelId(),
        atomId = atomId,
        trackingId = trackingMetadata.unboundId,
        title = title ?: "",
        shortSummary = synopsisShort,
        longSummary = synopsisLong,
        artwork = images.toUiArtwork(),
        header = assetModel,
        rating = ageRating?.display,
        badges = buildBadges(ageRating, advisory, badging, configBadging, is4kEnabled, userHas4kSegment),
        details = badging?.tuneInBadging?.toUiDetails(),
        providerId = providerVariantId,
        hasTrailer = trailers.isNotEmpty(),
        channelName = channel?.name,
        channelTileUrl = channel?.logos?.get(ImageTemplate.Type.Dark)?.template,
        sponsor = assetCampaign?.toUiImage(),
        railId = railId?.toUiRailKey(),
        ctaSet = ctaSet,
    )
}

/**
 * Series cards pass an empty advisory list, so their badges hold only the age rating and the
 * format badge. The provider id comes from providerSeriesId.
 */
private fun Series.mapContainerRail(
    railId: String?,
    ctaSet: List<CollectionsCtaSetUiModel>,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): DorveNiaUiModel {
    // The season count is hidden (null) when it is zero or negative, or when the series is sample
    // content. For example, 3 gives 3, 0 gives null, and 3 for sample content gives null.
    val seasonCount = seasonCount?.takeIf { it > 0 && !isSampleContent }
    val assetModel = DorveNiaUiModel.Asset.Series(
        rating = criticsRating?.toUiRating(),
        promoBadge = fansRating?.mapPromoBadge(),
        genre = resolveTagText(genreList, placementTags)
            ?: trailers.firstOrNull()?.genreList?.let { genreList -> resolveTagText(genreList, placementTags) },
        seasonCount = seasonCount,
        isPreorder = isUpcoming,
    )
    return DorveNiaUiModel(
        id = slug.toUiModelId(),
        atomId = atomId,
        trackingId = trackingMetadata.unboundId,
        title = title ?: "",
        shortSummary = synopsisShort,
        longSummary = synopsisLong,
        artwork = images.toUiArtwork(),
        header = assetModel,
        rating = ageRating?.display,
        badges = buildBadges(ageRating, emptyList(), badging, configBadging, is4kEnabled, userHas4kSegment),
        details = badging?.tuneInBadging?.toUiDetails(),
        providerId = providerSeriesId,
        hasTrailer = trailers.isNotEmpty(),
        channelName = channel?.name,
        channelTileUrl = channel?.logos?.get(ImageTemplate.Type.Dark)?.template,
        sponsor = assetCampaign?.toUiImage(),
        railId = railId?.toUiRailKey(),
        ctaSet = ctaSet,
    )
}

/**
 * Builds a card for a single live event. hasTrailer is always false here, and the header carries
 * availability, live state and premium entitlement.
 */
private fun SingleLiveEvent.mapEpisodeRail(
    railId: String?,
    ctaSet: List<CollectionsCtaSetUiModel>,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): DorveNiaUiModel {
    val assetModel = DorveNiaUiModel.Asset.SingleLiveEvent(
        playbackAvailability = toPlaybackAvailability(this),
        availabilityStartTime = displayStartTime,
        isLive = airingType == AirType.Live,
        runtime = duration,
        genre = resolveTagText(genreList, placementTags),
        isPreorder = formats?.selectFormat()?.availability?.offerStage.let {
            it == BroadcastStatus.Upcoming || it == BroadcastStatus.UpcomingReplay
        },
        contentExperienceFeatures = contentExperienceFeatures,
        requiresPremiumEntitlement = metadata.hasContentPermissions(),
    )
    return DorveNiaUiModel(
        id = slug.toUiModelId(),
        atomId = atomId,
        trackingId = trackingMetadata.unboundId,
        title = title ?: "",
        shortSummary = synopsisShort,
        longSummary = synopsisLong,
        artwork = images.toUiArtwork(),
        header = assetModel,
        rating = ageRating?.display,
        badges = buildBadges(ageRating, advisory, badging, configBadging, is4kEnabled, userHas4kSegment),
        details = badging?.tuneInBadging?.toUiDetails(),
        providerId = providerVariantId,
        hasTrailer = false,
        channelName = channel?.name,
        channelTileUrl = channel?.logos?.get(ImageTemplate.Type.Dark)?.template,
        sponsor = assetCampaign?.toUiImage(),
        railId = railId?.toUiRailKey(),
        ctaSet = ctaSet,
    )
}

/**
 * The card title is taken from seriesName, while the header's seriesName field takes episodeName.
 * A null seriesName gives an empty title.
 */
private fun Episode.mapStandardRail(
    railId: String?,
    ctaSet: List<CollectionsCtaSetUiModel>,
    configBadging: AppConfig.ContentMetadata,
    is4kEnabled: Boolean,
    userHas4kSegment: Boolean,
): DorveNiaUiModel {
    val assetModel = DorveNiaUiModel.Asset.Episode(
        season = seasonNumber,
        episode = number,
        seriesName = episodeName,
        genre = resolveTagText(genreList, placementTags),
        runtime = duration,
    )
    return DorveNiaUiModel(
        id = slug.toUiModelId(),
        atomId = atomId,
        trackingId = trackingMetadata.unboundId,
        title = seriesName ?: "",
        shortSummary = synopsisShort,
        longSummary = synopsisLong,
        artwork = images.toUiArtwork(),
        header = assetModel,
        rating = ageRating?.display,
        badges = buildBadges(ageRating, advisory, badging, configBadging, is4kEnabled, userHas4kSegment),
        details = badging?.tuneInBadging?.toUiDetails(),
        providerId = providerVariantId,
        hasTrailer = trailers.isNotEmpty(),
        channelName = channel?.name,
        channelTileUrl = channel?.logos?.get(ImageTemplate.Type.Dark)?.template,
        sponsor = assetCampaign?.toUiImage(),
        railId = railId?.toUiRailKey(),
        ctaSet = ctaSet,
    )
}
/**
 * The sponsor carries the campaign name and the logo image URL, which is null when there is no
 * logo image.
 */
private fun AssetCampaign.toUiImage() =
    DorveNiaUiModel.Sponsor(name, images[Image.ImageType.Logo]?.url)

/**
 * The fan rating's filteredRating is placed in the iconUrl slot, and freshness is always null.
 */
private fun FansRating.mapPromoBadge(): DorveNiaUiModel.Asset.Rating =
    DorveNiaUiModel.Asset.Rating(freshness = null, rating = rating, iconUrl = filteredRating)

/**
 * For portrait art, NonTitleArt34 is preferred, then Scene34, then Tile34. The fallback picks an
 * image, not a URL: if Scene34 exists with a null URL, Tile34 is not tried and the result is null.
 * Landscape art comes only from the Landscape image.
 */
private fun Map<Image.ImageType, Image>.toUiArtwork(): DorveNiaUiModel.TitleArt {
    return DorveNiaUiModel.TitleArt(
        portraitImageUrl = this[Image.ImageType.NonTitleArt34]?.url ?: (this[Image.ImageType.Scene34] ?: this[Image.ImageType.Tile34])?.url,
        landscapeImageUrl = this[Image.ImageType.Landscape]?.url,
    )
}

/**
 * Keeps the label key and every replacement key, and converts each replacement variant to its UI
 * counterpart. The when covers both variants, so no replacement is dropped.
 */
private fun Badging.TuneInBadging.toUiDetails() = DorveNiaUiModel.TuneInBadge(
    labelKey = label.labelKey,
    replacements = label.replacements.mapValues { (_, value) ->
        when (value) {
            is Badging.TuneInBadging.Label.Replacement.LabelReplacement -> DorveNiaUiModel.TuneInBadge.Replacement.LabelReplacement(value.labelKey)
            is Badging.TuneInBadging.Label.Replacement.ValueReplacement -> DorveNiaUiModel.TuneInBadge.Replacement.ValueReplacement(value.value)
        }
    },
)

/**
 * Every mapper builds the card id from the slug through this call.
 */
fun String.toUiModelId() = DorveNiaUiModel.Id.validate(this)

/**
 * Applied only when a rail id is given. A null railId leaves the card's railId null.
 */
fun String.toUiRailKey() = DorveNiaUiModel.RailId.validate(this)

/**
 * Returns the label key for removing or adding. In this file it is called only with false, to
 * match the reset MyStuff state.
 */
private fun accessibilityLabelFor(isInMyStuff: Boolean): String =
    if (isInMyStuff) {
        "my_stuff.remove.accessibility_label"
    } else {
        "my_stuff.add.accessibility_label"
    }
