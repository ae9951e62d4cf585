/*
 * Converts a fetched channel schedule response into the channels feature's output: each linear or
 * on-demand channel with its schedule items, call-to-action sets, advisories and badging, plus
 * sections, a next-refresh instant and a jitter range. The entry point toChannelModel takes a
 * Clock and passes it down to every channel, so the on-air item and the refresh time are both
 * judged against one injectable time source. Channel mapping branches on the channel subtype, then
 * hands off to small converters for schedule items, images, ratings, advisories and CTAs. Most of
 * them copy fields one for one; the exceptions are the on-air item choice, the CTA lookup and the
 * enum translations. No state is kept between calls.
 */
package app.channels.mapper

import app.badging.Badging
import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.ChannelLogo
import app.badging.ChannelsJitter
import app.badging.ChannelsRatingsAdvisory
import app.badging.ChannelsRatingsTerms
import app.badging.ContentType2
import app.badging.Image
import app.badging.LinearChannelScheduleItem
import app.badging.Section
import app.badging.UpsellBadging
import app.badging.VodChannelScheduleItem
import app.cta.Action
import app.cta.CallToActionBehaviour
import app.cta.Ctas
import app.cta.CallToAction
import app.cta.EpisodeSeasonInfo
import lorberio.Advisory2
import lorberio.AssetDto
import lorberio.AvailabilityDto
import lorberio.BadgeDto
import lorberio.BroadcastKind
import lorberio.ChannelDto
import lorberio.ContentKind
import lorberio.CtaGroup
import lorberio.CtaSource
import lorberio.GroupItemDto
import lorberio.ImageDto
import lorberio.ImageRefDto
import lorberio.LabelDto
import lorberio.LinearChannelScheduleItemDto
import lorberio.CallToActionLabelParametersDto
import lorberio.ScheduleEntry
import lorberio.SlotDto
import lorberio.TagDto
import lorberio.TimeOffsets
import lorberio.VodChannelScheduleItemDto
import com.dortano.feature.channels.ChannelsOutput
import java.time.Clock
import java.time.Instant

/**
 * The response's source?.ctaSet is passed down as serviceKey, and each channel uses it only as its
 * railCtaSetRenderHint, while the channel's own serviceKey drives boundId. nextRefresh is null
 * whenever TimeOffsets.nextRefreshSeconds yields null, because offsetFromNow passes null through.
 */
fun ScheduleEntry.toChannelModel(
    clock: Clock
) = ChannelsOutput(
    channels = channels.toContentItems(source?.ctaSet, clock),
    sections = sections.toImageList(),
    nextRefresh = offsetFromNow(clock, TimeOffsets.nextRefreshSeconds(offsets, jitter)),
    jitter = jitter.toTimeRange(),
)

/**
 * Keeps input order one to one; an empty list gives an empty list.
 */
fun List<ImageRefDto>.toImageList() = map { it.toImage() }
fun List<ChannelDto>.toContentItems(serviceKey: String?, clock: Clock): List<ChannelItem> = map {
    it.toItem(serviceKey, clock)
}

/**
 * Builds a Section, copying code, name and channels unchanged.
 */
private fun ImageRefDto.toImage() = Section(
    code = code,
    name = name,
    channels = channels,
)

/**
 * Handles the two ChannelDto subtypes with no else branch, so a new subtype stops compilation here
 * until it is handled.
 */
private fun ChannelDto.toItem(
    serviceKey: String?,
    clock: Clock
) = when (this) {
    is ChannelDto.Linear -> toLiveItem(serviceKey, clock)
    is ChannelDto.Vod -> toOnDemandItem(serviceKey, clock)
}

private fun ChannelDto.Vod.toOnDemandItem(
    serviceKey: String?,
    clock: Clock
): ChannelItem {
    // Picks the item whose window, start through start plus duration with both ends included,
    // holds the current instant. At an exact handover instant the earlier item wins because find
    // returns the first match. If nothing is on air, the last item is used, and an empty schedule
    // gives null.
    val scheduleItem = scheduleItems.find { item ->
        val range = item.startTimeUtc..item.startTimeUtc.plus(item.duration)
        range.contains(clock.instant())
    } ?: scheduleItems.lastOrNull()

    // Inside this function a bare serviceKey is the parameter, while this.serviceKey is the
    // channel's property. Only railCtaSetRenderHint takes the parameter; boundId and each schedule
    // item's boundId use the property. The chosen scheduleItem feeds only unboundId.
    return ChannelItem.VodChannel(
        id = ChannelItem.ChannelId(id),
        name = name,
        logo = logo?.toImageRef(),
        logoStyle = logoStyle,
        rank = rank,
        sectionNavigation = sectionNavigation,
        scheduleItems = scheduleItems.map { it.toContentItem(this.serviceKey, id) },
        serviceKey = this.serviceKey,
        advisory = advisory.map { it.toGroup() },
        privacyRestrictions = privacyRestrictions,
        classification = classification,
        boundId = this.serviceKey,
        unboundId = scheduleItem?.data?.programmeUuid,
        ctas = overlay?.ctaSets?.let {
            // ctas is null when overlay or its ctaSets is null, but it becomes an empty map when
            // ctasBucket is null, so a null ctas and an empty one come from different cases.
            buildCtaMap(it, overlay?.ctasBucket)
        },
        notification = overlay?.notification,
        badging = badging?.toBadgeModel(),
        railCtaSetRenderHint = serviceKey
    )
}

private fun ChannelDto.Linear.toLiveItem(
    serviceKey: String?,
    clock: Clock
): ChannelItem {
    // Same selection as the on-demand channel, keyed on startTime: both ends are inclusive, the
    // first match wins, otherwise the last item is used. An empty schedule gives null.
    val scheduleItem = scheduleItems.find { item ->
        val range = item.startTimeUtc..item.startTimeUtc.plus(item.duration)
        range.contains(clock.instant())
    } ?: scheduleItems.lastOrNull()

    // Builds the same fields as the on-demand channel, adds epgNumber and uppercased
    // contentSegments, and splits the serviceKey parameter from the serviceKey property in the
    // same way.
    return ChannelItem.LinearChannel(
        id = ChannelItem.ChannelId(id),
        name = this.name,
        logo = this.logo?.toImageRef(),
        logoStyle = this.logoStyle,
        rank = this.rank,
        sectionNavigation = this.sectionNavigation,
        scheduleItems = this.scheduleItems.map { it.toLinearItem(this.serviceKey, id) },
        serviceKey = this.serviceKey,
        advisory = advisory.map { it.toGroup() },
        privacyRestrictions = privacyRestrictions,
        classification = classification,
        boundId = this.serviceKey,
        unboundId = scheduleItem?.data?.programmeUuid,
        ctas = overlay?.ctaSets?.let {
            buildCtaMap(it, overlay?.ctasBucket)
        },
        notification = overlay?.notification,
        badging = badging?.toBadgeModel(),
        railCtaSetRenderHint = serviceKey,
        epgNumber = epgNumber,
        contentSegments = contentSegments.map(String::uppercase),
    )
}


/**
 * A null upsellBadging still gives a Badging object, with its upsellBadging left null.
 */
private fun BadgeDto.toBadgeModel() =
    Badging(upsellBadging = upsellBadging?.toLabel())

private fun LabelDto.toLabel() = UpsellBadging(enabled = enabled)

/**
 * Works in whole epoch seconds, so any fraction of the current time is dropped: with now at 1000.7
 * s and seconds 30, the result is 1030 s. Reading the time through the Clock lets tests pin it.
 */
private fun offsetFromNow(clock: Clock, seconds: Int?): Instant? {
    return seconds?.let { updateOffset ->
        val now = Instant.now(clock).epochSecond
        Instant.ofEpochSecond(now + updateOffset)
    }
}

private fun buildCtaMap(
    ctas: Map<String, CtaGroup>?,
    ctasBucket: Map<String, CtaSource>?
): Map<String, List<CallToAction>>? {

    // Both maps are needed because groups hold only CTA codes, while the bucket holds the
    // definitions those codes point to.
    return if (ctas != null && ctasBucket != null) {
        // Every group key is kept. Refs whose code is missing from the bucket are dropped, and a
        // group with null ctas maps to an empty list, so groups {main: [a, b]} with bucket {a}
        // give {main: [CTA a]}. Nullable selected and parentBehaviour flags count as false unless
        // they are true.
        ctas.mapValues { (_, ctaGroup) ->
            ctaGroup.ctas?.mapNotNull { ctaRef ->
                ctasBucket[ctaRef.code]?.let { ctaSource ->
                    CallToAction(
                        selected = ctaRef.selected == true,
                        parentBehaviour = ctaRef.parentBehaviour == true,
                        labelKey = ctaSource.labelKey,
                        labelParameters = ctaSource.labelParameters?.toLinkModel(),
                        accessibilityLabelKey = ctaSource.accessibilityLabelKey,
                        style = ctaSource.renderHint?.style?.let { Ctas.ItemType.fromValue(it) },
                        behaviour = ctaSource.behaviour.toPageMetadata()
                    )
                }
            } ?: emptyList()
        }
    } else {
        // If either map is missing the result is empty, not null, even though the return type
        // allows null.
        emptyMap()
    }
}

/**
 * Recurses into behaviourOnSuccess and behaviourOnFailure, so the nested Action chain is as deep
 * as the DTO chain and ends wherever one of them is null. action is always converted, while a null
 * type stays null.
 */
private fun AssetDto.toPageMetadata(): Action = Action(
    action = CallToActionBehaviour.ActionKind.fromValue(action),
    type = type?.let(CallToActionBehaviour.ActionSubtype::fromValue),
    uuid = uuid,
    id = id,
    pvid = pvid,
    slug = slug,
    path = path,
    providerSeriesId = providerSeriesId,
    serviceKey = serviceKey,
    streamPosition = streamPosition,
    behaviourOnSuccess = behaviourOnSuccess?.toPageMetadata(),
    behaviourOnFailure = behaviourOnFailure?.toPageMetadata(),
    requiredAccountSegments = requiredAccountSegments,
    requiredContentSegments = requiredContentSegments
)

/**
 * Copies the episode and season numbers unchanged.
 */
fun CallToActionLabelParametersDto.toLinkModel() = EpisodeSeasonInfo(episodeNumber = episodeNumber, seasonNumber = seasonNumber)

private fun LinearChannelScheduleItemDto.toLinearItem(
    serviceKey: String?,
    channelId: String?,
): LinearChannelScheduleItem {
    // Reads the nested data once into details so the many fields below come from the same object.
    val details = data
    // boundId carries the channel's serviceKey and editorialId carries the channel id passed in by
    // the caller. programmeUuid is written to both programmeUuid and unboundId, and tileType is
    // fixed to the linear tile value.
    return LinearChannelScheduleItem(
        id = ChannelBroadcast.ItemId(id),
        startTime = startTimeUtc,
        duration = duration,
        data = LinearChannelScheduleItem.ScheduleItemData(
            type = details.type.toContentType(),
            title = details.title,
            description = details.description,
            airingType = details.airingType?.toBroadcastType(),
            ageRating = details.ageRating?.toAvailability(),
            seasonNumber = details.seasonNumber,
            episodeNumber = details.episodeNumber,
            images = details.images?.toDetails(),
            placementImages = details.placementImages?.map { it.toTag() },
            programmeUuid = details.programmeUuid,
            boundId = serviceKey,
            seriesId = details.seriesId,
            seriesUuid = details.seriesUuid,
            captioned = details.captioned,
            unboundId = details.programmeUuid,
            tileType = "linearChannel",
            editorialId = channelId
        )
    )
}

/**
 * Arguments are positional, so their order must match the constructor of the target Images.
 */
private fun LinearChannelScheduleItemDto.Data.Images.toDetails() =
    LinearChannelScheduleItem.ScheduleItemData.Images(
        sixteenByNine,
        sixteenByNineSeries,
        sixteenByNineSeason,
        linearThreeByFour,
        linearThreeByFourSeason,
        titleTreatment,
        titleTreatmentSeries,
        assetLandTreatment4K
    )

/**
 * Unlike the linear item, this also copies advisories, privacy restrictions (null becomes an empty
 * list), genres and an embedded channel with its logo. contentSegments are uppercased as on linear
 * channels, and tileType is fixed to the on-demand value.
 */
private fun VodChannelScheduleItemDto.toContentItem(
    serviceKey: String?,
    channelId: String?,
) = VodChannelScheduleItem(
    id = ChannelBroadcast.ItemId(id),
    startTime = startTimeUtc,
    duration = duration,
    data = VodChannelScheduleItem.ScheduleItemData(
        type = data.type.toContentType(),
        title = data.title,
        description = data.description,
        advisory = data.advisory.map { it.toGroup() },
        airingType = data.airingType?.toBroadcastType(),
        ageRating = data.ageRating?.toAvailability(),
        seasonNumber = data.seasonNumber,
        episodeNumber = data.episodeNumber,
        images = data.images?.toSeriesInfo(),
        placementImages = data.placementImages?.map { it.toTag() },
        captioned = data.captioned,
        privacyRestrictions = data.privacyRestrictions ?: emptyList(),
        programmeImageUrlTemplate = data.programmeImageUrlTemplate,
        contentId = data.contentId,
        providerVariantId = data.providerVariantId,
        providerSeriesId = data.providerSeriesId,
        seriesName = data.seriesName,
        channel = data.channel?.toAsset(),
        contentSegments = data.contentSegments.map(String::uppercase),
        genreList = data.genreList.map { it.toCastMember() },
        programmeUuid = data.programmeUuid,
        seriesId = data.seriesId,
        seriesUuid = data.seriesUuid,
        boundId = serviceKey,
        unboundId = data.programmeUuid,
        editorialId = channelId,
        tileType = "vodChannel"
    )
)

/**
 * A null logo stays null; otherwise it goes through toImageRef's positional ChannelLogo order.
 */
private fun VodChannelScheduleItemDto.Data.Channel.toAsset() =
    VodChannelScheduleItem.ScheduleItemData.Channel(
        name = name,
        logo = logo?.toImageRef(),
        logoStyle = logoStyle
    )

/**
 * Copies genre and subgenre unchanged into the schedule item's Genre.
 */
private fun VodChannelScheduleItemDto.Data.Genre.toCastMember() =
    VodChannelScheduleItem.ScheduleItemData.Genre(
        genre = genre,
        subgenre = subgenre
    )

/**
 * Each image field is copied to the field of the same name.
 */
private fun VodChannelScheduleItemDto.Data.Images.toSeriesInfo() =
    VodChannelScheduleItem.ScheduleItemData.Images(
        landscape = landscape,
        midsize = midsize,
        portrait = portrait,
        scene169 = scene169,
        scene34 = scene34,
        titleLogo = titleLogo
    )

/**
 * Copies all five rating fields unchanged; callers call it only when ageRating is not null.
 */
private fun AvailabilityDto.toAvailability() = ChannelBroadcast.AgeRating(
    display = display,
    age = age,
    ratingSystemLogo = ratingSystemLogo,
    ratingSystemDescription = ratingSystemDescription,
    pictogram = pictogram
)

/**
 * The when has no else branch, so it must name every BroadcastKind case, and a new case fails
 * compilation here until it is mapped.
 */
private fun BroadcastKind.toBroadcastType() = when (this) {
    BroadcastKind.Live -> ChannelBroadcast.BroadcastType.Live
    BroadcastKind.Repeat -> ChannelBroadcast.BroadcastType.Repeat
    BroadcastKind.Taped -> ChannelBroadcast.BroadcastType.Taped
    BroadcastKind.New -> ChannelBroadcast.BroadcastType.New
}

/**
 * toChannelModel uses it for the output's jitter, and the same slot is also handed to
 * TimeOffsets.nextRefreshSeconds.
 */
fun SlotDto.toTimeRange() = ChannelsJitter(
    minSeconds = minSeconds,
    maxSeconds = maxSeconds,
)

/**
 * terms keep their order; an empty terms list gives an empty list.
 */
private fun Advisory2.toGroup(): ChannelsRatingsAdvisory = ChannelsRatingsAdvisory(
    id = id,
    pictogram = pictogram,
    rank = rank,
    group = group,
    terms = terms.map(GroupItemDto::toGroupEntry),
)

private fun GroupItemDto.toGroupEntry() = ChannelsRatingsTerms(
    description = description,
    abbreviation = abbreviation
)

/**
 * Positional order is default, dark, light, and it must match the ChannelLogo constructor.
 */
private fun ImageDto.toImageRef() = ChannelLogo(default, dark, light)

/**
 * The when is exhaustive with no else branch, so each ContentKind, Unknown included, maps by name
 * to its ContentType2 counterpart, and a new kind fails compilation here.
 */
private  fun ContentKind.toContentType() = when (this) {
    ContentKind.Collection -> ContentType2.Collection
    ContentKind.Episode -> ContentType2.Episode
    ContentKind.Group -> ContentType2.Group
    ContentKind.Link -> ContentType2.Link
    ContentKind.Linear -> ContentType2.Linear
    ContentKind.LinearEpg -> ContentType2.LinearEpg
    ContentKind.LinearSlot -> ContentType2.LinearSlot
    ContentKind.LiveTile -> ContentType2.LiveTile
    ContentKind.Programme -> ContentType2.Programme
    ContentKind.Season -> ContentType2.Season
    ContentKind.Series -> ContentType2.Series
    ContentKind.ShortformClip -> ContentType2.ShortformClip
    ContentKind.SingleLiveEvent -> ContentType2.SingleLiveEvent
    ContentKind.ShortformBlooper -> ContentType2.ShortformBlooper
    ContentKind.ShortformFeaturette -> ContentType2.ShortformFeaturette
    ContentKind.ShortformNarrative -> ContentType2.ShortformNarrative
    ContentKind.ShortformPresentation -> ContentType2.ShortformPresentation
    ContentKind.ShortformPress -> ContentType2.ShortformPress
    ContentKind.ShortformPromotion -> ContentType2.ShortformPromotion
    ContentKind.ShortformTeaser -> ContentType2.ShortformTeaser
    ContentKind.ShortformTheatrical -> ContentType2.ShortformTheatrical
    ContentKind.Unknown -> ContentType2.Unknown
}

/**
 * type is always resolved through fromValue, while a null area stays null and is not looked up.
 */
private fun TagDto.toTag() = Image(
    type = Image.ImageType.fromValue(type),
    url = url,
    area = area?.let(Image.ImageArea::fromValue),
)
