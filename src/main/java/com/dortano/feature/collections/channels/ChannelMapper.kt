/*
 * Converts channel data from the badging model into the schedule model's ContentItem types. The
 * public toChannel branches on linear versus VOD channels, and each branch maps its nested logo,
 * advisories and schedule items through small private converters. Each schedule entry becomes a
 * ChannelScheduleItem whose data is picked by its metadata type, linear or VOD, and its content
 * type is translated one to one. Nothing here keeps state; each call builds new objects from its
 * receiver.
 */
package com.dortano.feature.collections.channels

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import app.schedule.model.ChannelLogo
import app.schedule.model.ChannelScheduleItem
import app.schedule.model.ChannelType
import app.schedule.model.ChannelsRatingsAdvisory
import app.schedule.model.ChannelsRatingsTerms
import app.schedule.model.ContentItem
import app.schedule.model.ContentType

/**
 * Both subtypes are handled without an else, so a new ChannelItem subtype stops compilation here
 * until it gets its own mapping.
 */
internal fun ChannelItem.toChannel(): ContentItem = when (this) {
    is ChannelItem.LinearChannel -> toLinearChannel()
    is ChannelItem.VodChannel -> toVodChannel()
}

/**
 * Only the linear mapping carries epgNumber and contentSegments at channel level. classification
 * keeps just the last list entry: with two entries the second wins, and an empty list gives null.
 * A null logo stays null.
 */
private fun ChannelItem.LinearChannel.toLinearChannel() = ContentItem.Linear(
    type = ChannelType.Linear,
    id = id.value,
    name = name,
    logo = logo?.toImage(),
    logoStyle = logoStyle,
    rank = rank,
    sectionNavigation = sectionNavigation,
    scheduleItems = scheduleItems.map { it.toProgramme() },
    serviceKey = serviceKey,
    advisory = advisory.map { it.toChannelGroup() },
    privacyRestrictions = privacyRestrictions,
    classification = classification.lastOrNull(),
    epgNumber = epgNumber,
    contentSegments = contentSegments,
)

/**
 * Mirrors the linear mapping field for field, minus epgNumber and contentSegments, with the same
 * last-entry rule for classification.
 */
private fun ChannelItem.VodChannel.toVodChannel() = ContentItem.Vod(
    type = ChannelType.Vod,
    id = id.value,
    name = name,
    logo = logo?.toImage(),
    logoStyle = logoStyle,
    rank = rank,
    sectionNavigation = sectionNavigation,
    scheduleItems = scheduleItems.map { it.toProgramme() },
    serviceKey = serviceKey,
    advisory = advisory.map { it.toChannelGroup() },
    privacyRestrictions = privacyRestrictions,
    classification = classification.lastOrNull(),
)

/**
 * The fully qualified receiver keeps the badging ChannelLogo apart from the imported
 * schedule-model ChannelLogo that this returns.
 */
private fun app.badging.ChannelLogo.toImage(): ChannelLogo = ChannelLogo(
    default = default,
    dark = dark,
    light = light,
)

private fun ChannelBroadcast.AgeRating.toProgrammeImage() = ChannelScheduleItem.AgeRating(
    display = display,
    age = age,
    ratingSystemLogo = ratingSystemLogo,
    ratingSystemDescription = ratingSystemDescription,
)

/**
 * privacyRestrictions is always set to an empty list here; programmeUuid is filled from deepLink
 * and seriesUuid from imageUrl.
 */
private fun LinearChannelScheduleItem.ScheduleItemData.toLinearProgramme(): ChannelScheduleItem.Program.Linear =
    ChannelScheduleItem.Program.Linear(
        channelType = ChannelType.Linear,
        type = type.toContentType(),
        title = title,
        description = description,
        ageRating = ageRating?.toProgrammeImage(),
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        images = images?.toLinearProgrammeMetadata(),
        privacyRestrictions = emptyList(),
        programmeUuid = deepLink,
        seriesId = seriesId,
        seriesUuid = imageUrl,
    )

private fun VodChannelScheduleItem.ScheduleItemData.Channel.toVodSeasonImage(): ChannelScheduleItem.Program.VOD.Channel =
    ChannelScheduleItem.Program.VOD.Channel(
        name = name,
        logo = logo?.toImage(),
        logoStyle = logoStyle,
    )

private fun VodChannelScheduleItem.ScheduleItemData.Genre.toVodTrailer(): ChannelScheduleItem.Program.VOD.Genre =
    ChannelScheduleItem.Program.VOD.Genre(
        genre = genre,
        subgenre = subgenre,
    )

/**
 * Unlike the linear programme, this carries advisories, privacy restrictions and provider
 * identifiers from the source. A present images block becomes an all-null Images, while a missing
 * one stays null.
 */
private fun VodChannelScheduleItem.ScheduleItemData.toVodProgramme(): ChannelScheduleItem.Program.VOD =
    ChannelScheduleItem.Program.VOD(
        channelType = ChannelType.Vod,
        type = type.toContentType(),
        title = title,
        description = description,
        advisory = advisory.map { it.toChannelGroup() },
        ageRating = ageRating?.toProgrammeImage(),
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        images = images?.toEmptyVodMetadata(),
        privacyRestrictions = privacyRestrictions,
        programmeImageUrlTemplate = programmeImageUrlTemplate,
        contentId = contentId,
        providerVariantId = providerVariantId,
        providerSeriesId = providerSeriesId,
        seriesName = seriesName,
        channel = channel?.toVodSeasonImage(),
        contentSegments = contentSegments,
        genreList = genreList.map { it.toVodTrailer() },
        programmeUuid = deepLink,
        seriesId = seriesId,
        seriesUuid = imageUrl,
    )

private fun LinearChannelScheduleItem.ScheduleItemData.Images.toLinearProgrammeMetadata() = ChannelScheduleItem.Images(
    sixteenByNine = sixteenByNine,
    sixteenByNineSeries = sixteenByNineSeries,
    sixteenByNineSeason = sixteenByNineSeason,
    linearThreeByFour = linearThreeByFour,
    linearThreeByFourSeason = linearThreeByFourSeason,
    titleTreatment = titleTreatment,
    titleTreatmentSeries = titleTreatmentSeries,
    assetLandTreatment4K = assetLandTreatment4K,
)

// VOD images are not mapped; every field is left empty.
private fun VodChannelScheduleItem.ScheduleItemData.Images.toEmptyVodMetadata() = ChannelScheduleItem.Images(
    sixteenByNine = null,
    sixteenByNineSeries = null,
    sixteenByNineSeason = null,
    linearThreeByFour = null,
    linearThreeByFourSeason = null,
    titleTreatment = null,
    titleTreatmentSeries = null,
    assetLandTreatment4K = null,
)

/**
 * Start time and duration are cut to whole seconds, and the duration's Long seconds are narrowed
 * with toInt, which wraps values beyond Int range. Example: a broadcast starting at epoch second
 * 1000 and lasting 30 minutes gives startTimeUtc 1000 and durationSeconds 1800. The data branch
 * has no else, so a new metadata type must be added here to compile.
 */
private fun ChannelBroadcast.toProgramme(): ChannelScheduleItem {
    return ChannelScheduleItem(
        id = name.value,
        startTimeUtc = startTime.epochSecond,
        durationSeconds = duration.seconds.toInt(),
        data = when (val metadata = data) {
            is LinearChannelScheduleItem.ScheduleItemData -> metadata.toLinearProgramme()
            is VodChannelScheduleItem.ScheduleItemData -> metadata.toVodProgramme()
        },
    )
}

/**
 * id, pictogram, rank and group pass through unchanged; terms are mapped in list order.
 */
private fun app.badging.ChannelsRatingsAdvisory.toChannelGroup() = ChannelsRatingsAdvisory(
    id = id,
    pictogram = pictogram,
    rank = rank,
    group = group,
    terms = terms.map { it.toChannelLink() },
)

private fun app.badging.ChannelsRatingsTerms.toChannelLink() = ChannelsRatingsTerms(
    description = description,
    abbreviation = abbreviation,
)

/**
 * A one-to-one mapping by matching name; because the when has no else, a new badging ContentType
 * value stops compilation until a branch is added here.
 */
private fun app.badging.ContentType.toContentType(): ContentType = when (this) {
    app.badging.ContentType.Episode -> ContentType.Episode
    app.badging.ContentType.Linear -> ContentType.Linear
    app.badging.ContentType.LinearEpg -> ContentType.LinearEpg
    app.badging.ContentType.LinearSlot -> ContentType.LinearSlot
    app.badging.ContentType.Programme -> ContentType.Programme
    app.badging.ContentType.ShortformBlooper -> ContentType.ShortformBlooper
    app.badging.ContentType.ShortformClip -> ContentType.ShortformClip
    app.badging.ContentType.ShortformFeaturette -> ContentType.ShortformFeaturette
    app.badging.ContentType.ShortformNarrative -> ContentType.ShortformNarrative
    app.badging.ContentType.ShortformPresentation -> ContentType.ShortformPresentation
    app.badging.ContentType.ShortformPress -> ContentType.ShortformPress
    app.badging.ContentType.ShortformPromotion -> ContentType.ShortformPromotion
    app.badging.ContentType.ShortformTeaser -> ContentType.ShortformTeaser
    app.badging.ContentType.ShortformTheatrical -> ContentType.ShortformTheatrical
    app.badging.ContentType.SingleLiveEvent -> ContentType.SingleLiveEvent
    app.badging.ContentType.Collection -> ContentType.Collection
    app.badging.ContentType.Group -> ContentType.Group
    app.badging.ContentType.Link -> ContentType.Link
    app.badging.ContentType.LiveTile -> ContentType.LiveTile
    app.badging.ContentType.Season -> ContentType.Season
    app.badging.ContentType.Series -> ContentType.Series
    app.badging.ContentType.Unknown -> ContentType.Unknown
}
