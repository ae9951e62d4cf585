/*
 * Maps catalogue Content into PlaybackItem values for tiles. toPlaybackItem dispatches on the
 * runtime subtype: Episode, Programme, ShortForm and SingleLiveEvent each go to their own builder.
 * Each builder picks one format via selectFormat for the content id, licence start and markers.
 * Each builder also merges the item's privacy restrictions with the rail's, removing duplicates,
 * and reuses the small converters below for images, genres, ratings, channel and markers. A single
 * live event becomes live metadata when its selected format's offer stage is Live, and otherwise
 * becomes Vod metadata of type Fer. Non-null content of any other subtype is logged as an error
 * and yields null.
 */
package model.mapping

import app.catalog.model.Advisory2
import app.catalog.model.AgeRating
import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueItemType
import app.catalog.model.Channel
import app.catalog.model.Content
import app.catalog.model.CriticsRating
import app.catalog.model.Episode
import app.catalog.model.FansRating
import app.catalog.model.Format
import app.catalog.model.GenreList
import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.catalog.model.Markers
import app.catalog.model.Programme
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.playback.PlaybackItem
import app.report.ErrorReport
import logging.Log2
import java.time.Instant
import java.time.Year
import kotlin.time.Duration
import kotlin.time.toKotlinDuration

/**
 * Genres and subgenres are flattened across every entry, de-duplicated by id keeping the first
 * occurrence, and only then stripped of null titles. For example,
 * [{1,null},{1,"Drama"},{2,"News"}] yields ["News"], because the first id 1 entry has no title.
 */
internal fun List<GenreList>.buildRestrictionLists(): PlaybackItem.Metadata.GenreList {
    val genreList = flatMap { it.genre }
        .distinctBy { it.id }
        .mapNotNull { it.title }
    val subGenreList = flatMap { it.subgenre }
        .distinctBy { it.id }
        .mapNotNull { it.title }

    return PlaybackItem.Metadata.GenreList(
        genre = genreList,
        subGenre = subGenreList
    )
}

/**
 * Only the Landscape, Portrait and Logo entries are read; a missing key gives a null url and any
 * other image type is ignored.
 */
internal fun Map<Image.ImageType, Image>.mapImageSet(): PlaybackItem.Metadata.Artwork {
    val landscape = this[Image.ImageType.Landscape]?.url
    val portrait = this[Image.ImageType.Portrait]?.url
    val logo = this[Image.ImageType.Logo]?.url

    return PlaybackItem.Metadata.Artwork(
        landscape = landscape,
        portrait = portrait,
        logo = logo
    )
}

/**
 * Builds Vod metadata for an Episode, the only builder that fills a Series block; missing series
 * id, series name and episode name become empty strings, and missing episode or season numbers
 * become 0.
 */
private fun mapVodTile(
    model: Episode,
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): PlaybackItem {
    // A null format leaves the id as an empty string and licenceTerm and markers as null.
    val format = model.formats?.selectFormat()
    return PlaybackItem(
        id = PlaybackItem.Identifier.Id(
            id = format?.contentId ?: "",
            providerVariantId = model.providerVariantId,
            atomId = model.atomId
        ),
        metadata = PlaybackItem.Metadata.Vod(
            title = model.title.orEmpty(),
            artwork = model.images.mapImageSet(),
            duration = model.duration?.toKotlinDuration() ?: Duration.ZERO,
            contentType = model.type.value,
            contentSegments = model.contentSegments,
            privacyRestrictions = (model.privacyRestrictions + railPrivacyRestrictions).distinct(),
            classification = model.classification,
            contentRatings = PlaybackItem.Metadata.ContentRatings(
                ageRating = model.ageRating.toImageUrls(),
                advisory = model.advisory.mapTagGroups()
            ),
            channel = model.channel.toThemedImage(),
            genre = model.genreList.buildRestrictionLists(),
            campaignData = campaign,
            vodType = PlaybackItem.Metadata.Vod.VodType.Vod,
            licenceTerm = format?.availability?.offerStartTs,
            markers = format?.markers.toVideoFormat(),
            series = PlaybackItem.Metadata.Series(
                seriesUuid = model.seriesId.orEmpty(),
                providerSeriesId = model.providerSeriesId,
                seriesTitle = model.seriesName.orEmpty(),
                episodeTitle = model.episodeName.orEmpty(),
                episodeNumber = model.number ?: 0,
                seasonNumber = model.seasonNumber ?: 0
            ),
            categories = model.sectionNavigation,
            ratings = model.criticsRating.toStreamMetadata(),
            providerId = model.providerId,
            showMoreDescription = model.synopsisLong,
            broadcast = model.fansRating.toBroadcastInfo(),
            programmeUuid = model.programmeUuid,
            year = model.year?.toInt()?.let { Year.of(it) }
        )
    )
}

/**
 * Builds the same Vod metadata as mapVodTile, except that series is null for a Programme.
 */
private fun mapVodAsset(
    model: Programme,
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): PlaybackItem {
    val format = model.formats?.selectFormat()
    return PlaybackItem(
        id = PlaybackItem.Identifier.Id(
            id = format?.contentId ?: "",
            providerVariantId = model.providerVariantId,
            atomId = model.atomId
        ),
        metadata = PlaybackItem.Metadata.Vod(
            title = model.title.orEmpty(),
            artwork = model.images.mapImageSet(),
            duration = model.duration?.toKotlinDuration() ?: Duration.ZERO,
            contentType = model.type.value,
            contentSegments = model.contentSegments,
            privacyRestrictions = (model.privacyRestrictions + railPrivacyRestrictions).distinct(),
            classification = model.classification,
            contentRatings = PlaybackItem.Metadata.ContentRatings(
                ageRating = model.ageRating.toImageUrls(),
                advisory = model.advisory.mapTagGroups()
            ),
            channel = model.channel.toThemedImage(),
            genre = model.genreList.buildRestrictionLists(),
            campaignData = campaign,
            vodType = PlaybackItem.Metadata.Vod.VodType.Vod,
            licenceTerm = format?.availability?.offerStartTs,
            markers = format?.markers.toVideoFormat(),
            series = null,
            categories = model.sectionNavigation,
            ratings = model.criticsRating.toStreamMetadata(),
            providerId = model.providerId,
            showMoreDescription = model.synopsisLong,
            broadcast = model.fansRating.toBroadcastInfo(),
            programmeUuid = model.programmeUuid,
            year = model.year?.toInt()?.let { Year.of(it) }
        )
    )
}

/**
 * Builds Vod metadata for a ShortForm, with ratings, broadcast, providerId and year left null and
 * programmeUuid filled from placementTags.
 */
private fun mapPreviewTile(
    model: ShortForm,
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): PlaybackItem {
    val format = model.formats?.selectFormat()
    return PlaybackItem(
        id = PlaybackItem.Identifier.Id(
            id = format?.contentId ?: "",
            providerVariantId = model.providerVariantId,
            atomId = model.atomId
        ),
        metadata = PlaybackItem.Metadata.Vod(
            title = model.title.orEmpty(),
            artwork = model.images.mapImageSet(),
            duration = model.duration?.toKotlinDuration() ?: Duration.ZERO,
            contentType = model.type.value,
            contentSegments = model.contentSegments,
            privacyRestrictions = (model.privacyRestrictions + railPrivacyRestrictions).distinct(),
            classification = model.classification,
            contentRatings = PlaybackItem.Metadata.ContentRatings(
                ageRating = model.ageRating.toImageUrls(),
                advisory = model.advisory.mapTagGroups()
            ),
            channel = model.channel.toThemedImage(),
            genre = model.genreList.buildRestrictionLists(),
            licenceTerm = format?.availability?.offerStartTs,
            markers = format?.markers.toVideoFormat(),
            series = null,
            ratings = null,
            campaignData = campaign,
            vodType = when (model.type) {
                // Only the ShortformClip type becomes a Clip; every other short-form type is
                // treated as a Preview.
                CatalogueItemType.ShortformClip -> PlaybackItem.Metadata.Vod.VodType.Clip
                else -> PlaybackItem.Metadata.Vod.VodType.Preview
            },
            broadcast = null,
            providerId = null,
            year = null,
            showMoreDescription = model.synopsisLong,
            programmeUuid = model.placementTags,
            categories = model.sectionNavigation
        )
    )
}

/**
 * Chooses between live and standard metadata for a single live event, based on the selected
 * format's offer stage.
 */
private fun mapLiveOrStandardTile(
    model: SingleLiveEvent,
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): PlaybackItem {
    val format = model.formats?.selectFormat()
    // Only an offer stage of Live gives live metadata; any other stage, a null availability or a
    // null format falls through to the standard Vod mapping.
    val metadata = when (format?.availability?.offerStage) {
        BroadcastStatus.Live -> model.mapLiveItem(
            campaign,
            railPrivacyRestrictions
        )

        else -> model.mapStandardItem(
            campaign,
            format,
            railPrivacyRestrictions
        )
    }
    // The id's content id comes from selectFormat on the same formats list, falling back to an
    // empty string when formats or the format is null.
    return PlaybackItem(
        id = PlaybackItem.Identifier.Id(
            id = model.formats?.selectFormat()?.contentId ?: "",
            providerVariantId = model.providerVariantId,
            atomId = model.atomId
        ),
        metadata = metadata
    )
}

/**
 * Returns null without logging when the receiver is null; non-null content of an unsupported
 * subtype also returns null, but is reported.
 */
fun Content?.toPlaybackItem(
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): PlaybackItem? {
    val playbackItem = when (this) {
        null -> null
        is Episode -> mapVodTile(this, campaign, railPrivacyRestrictions)

        is Programme -> mapVodAsset(this, campaign, railPrivacyRestrictions)
        is ShortForm -> mapPreviewTile(this, campaign, railPrivacyRestrictions)
        is SingleLiveEvent -> mapLiveOrStandardTile(this, campaign, railPrivacyRestrictions)
        else -> null
    }
    // Both conditions are needed so that an absent tile, which is expected, is not logged, while a
    // present tile that matched no builder is logged with its slug.
    if(this != null && playbackItem == null) {
        Log2.error(ErrorReport()) { "Cannot map Tile ${Content.Id.of(this.slug)} to PlaybackItem." }
    }
    return playbackItem
}

/**
 * Each advisory keeps its order, and its pictogram is carried into the name field; terms are
 * mapped one to one into abbreviation and description pairs.
 */
internal fun List<Advisory2>.mapTagGroups() = map { tagGroup ->
    PlaybackItem.Metadata.ContentRatings.Advisory2(
        id = tagGroup.id,
        name = tagGroup.pictogram,
        group = tagGroup.group,
        tags = tagGroup.terms.map { it ->
            PlaybackItem.Metadata.ContentRatings.Advisory2.Term(
                abbreviation = it.abbreviation,
                description = it.description
            )
        }
    )
}

/**
 * Always returns an AgeRating object; a null receiver gives one whose four fields are all null
 * rather than a null rating.
 */
internal fun AgeRating?.toImageUrls() = PlaybackItem.Metadata.ContentRatings.AgeRating(
    display = this?.display,
    pictogram = this?.pictogram,
    ratingSystemLogo = this?.ratingSystemLogo,
    ratingSystemDescription = this?.ratingSystemDescription
)

/**
 * Returns null when either the channel or its name is null; a dark or light logo that is missing
 * from the map becomes null individually.
 */
internal fun Channel?.toThemedImage() =
    this?.name?.let { channelName ->
        PlaybackItem.Metadata.Channel(
            name = channelName,
            logos = PlaybackItem.Metadata.Channel.ChannelImages(
                dark = logos[ImageTemplate.ImageTemplateType.Dark]?.template,
                light = logos[ImageTemplate.ImageTemplateType.Light]?.template
            )
        )
    }

/**
 * A null receiver gives null; status is only computed through StatusMapper when iconType is
 * present, and filteredRating is exposed as votes.
 */
internal fun CriticsRating?.toStreamMetadata() = this?.let {
    PlaybackItem.Metadata.Rating2.CriticsRating(
        status = iconType?.let { type -> StatusMapper.toStatus(type) },
        iconUrl = iconUrl,
        score = rating,
        votes = filteredRating
    )
}

/**
 * A null receiver gives null; the icon url is exposed as popcornUrl and filteredRating as votes.
 */
internal fun FansRating?.toBroadcastInfo() = this?.let {
    PlaybackItem.Metadata.Rating2.FansRating(
        score = rating,
        votes = filteredRating,
        popcornUrl = iconUrl
    )
}

/**
 * Copies all ten marker positions and flags one to one; null markers, including those from a null
 * format, give null.
 */
internal fun Markers?.toVideoFormat() =
    this?.let {
        PlaybackItem.Metadata.Markers(
            endOfIntro = endOfIntro,
            endOfRecap = endOfRecap,
            hideSkipIntro = hideSkipIntro,
            hideSkipRecap = hideSkipRecap,
            startOfCredits = startOfCredits,
            startOfIntro = startOfIntro,
            startOfRecap = startOfRecap,
            skipPointIntro = skipPointIntro,
            skipPointRecap = skipPointRecap,
            voiceOverEndCredits = voiceOverEndCredits
        )
    }

/**
 * Builds live metadata without consulting any format; a missing display start or start time
 * becomes Instant.EPOCH, and a missing duration becomes zero.
 */
private fun SingleLiveEvent.mapLiveItem(
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
) =
    PlaybackItem.Metadata.SingleLiveEvent(
        programmeUuid = programmeUuid,
        title = title.orEmpty(),
        artwork = images.mapImageSet(),
        duration = duration?.toKotlinDuration() ?: Duration.ZERO,
        contentType = type.value,
        contentSegments = contentSegments,
        privacyRestrictions = (this.privacyRestrictions + railPrivacyRestrictions).distinct(),
        classification = classification,
        contentRatings = PlaybackItem.Metadata.ContentRatings(
            ageRating = ageRating.toImageUrls(),
            advisory = advisory.mapTagGroups()
        ),
        channel = channel.toThemedImage(),
        genre = genreList.buildRestrictionLists(),
        campaignData = campaign,
        providerId = null,
        displayStartTime = displayStartTime ?: Instant.EPOCH,
        startTime = startTimeEpoch ?: Instant.EPOCH,
        categories = sectionNavigation
    )

/**
 * Unlike the other Vod builders, the licence start comes from the event's displayStartTime rather
 * than the format's availability, while markers still come from the format passed in by
 * mapLiveOrStandardTile.
 */
private fun SingleLiveEvent.mapStandardItem(
    campaign: PlaybackItem.Metadata.Campaign2?,
    format: Format?,
    railPrivacyRestrictions: List<String>
): PlaybackItem.Metadata.Vod =
    PlaybackItem.Metadata.Vod(
        programmeUuid = programmeUuid,
        title = title.orEmpty(),
        artwork = images.mapImageSet(),
        duration = duration?.toKotlinDuration() ?: Duration.ZERO,
        contentType = type.value,
        contentSegments = contentSegments,
        privacyRestrictions = (privacyRestrictions + railPrivacyRestrictions).distinct(),
        classification = classification,
        contentRatings = PlaybackItem.Metadata.ContentRatings(
            ageRating = ageRating.toImageUrls(),
            advisory = advisory.mapTagGroups()
        ),
        channel = channel.toThemedImage(),
        genre = genreList.buildRestrictionLists(),
        campaignData = campaign,
        licenceTerm = displayStartTime,
        markers = format?.markers.toVideoFormat(),
        broadcast = null,
        series = null,
        ratings = null,
        providerId = null,
        year = null,
        showMoreDescription = synopsisLong,
        categories = sectionNavigation,
        vodType = PlaybackItem.Metadata.Vod.VodType.Fer
    )
