package playback.catalog

import app.catalog2.Advisory2
import app.catalog2.AgeRating
import app.catalog2.Channel
import app.catalog2.ContentType2
import app.catalog2.Episode
import app.catalog2.Format
import app.catalog2.GenreList
import app.catalog2.Image
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Markers
import app.catalog2.OfferStage
import app.catalog2.Programme
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.playback.AssetType
import java.time.Instant
import java.time.Instant.EPOCH
import java.time.Year
import kotlin.time.Duration.Companion.ZERO
import kotlin.time.Duration.Companion.milliseconds

/**
 * Genres and subgenres are flattened across all GenreList entries and deduplicated by id, keeping
 * the first occurrence in order. Entries without a title are dropped only after deduplication, so
 * an untitled genre with id 7 hides a later titled genre that has the same id. Two lists that both
 * hold genre id 7 titled "Drama" yield ["Drama"] once.
 */
private fun List<GenreList>.flatToGenreListItems() : AssetType.Metadata.GenreList {
    return AssetType.Metadata.GenreList(
        genreList = this.flatMap { it.genre ?: emptyList() }
            .distinctBy { it.id }
            .mapNotNull { it.title },
        subGenres = this.flatMap { it.subgenre ?: emptyList() }
            .distinctBy { it.id }
            .mapNotNull { it.title }
    )
}

/**
 * associate keeps the last URL for a repeated image type. Only the "landscape", "portrait" and
 * "titleLogo" keys are read, matched exactly. Any other type is ignored, and a type that is absent
 * leaves its template null.
 */
private fun List<Image>.toImages(): AssetType.Metadata.Artwork {
    val imageMap = associate {
        it.type to it.url
    }
    return AssetType.Metadata.Artwork(
        landscapeTemplate = imageMap["landscape"],
        portraitTemplate = imageMap["portrait"],
        titleLogoTemplate = imageMap["titleLogo"]
    )
}

/**
 * Any subtype without a branch here, such as Series or LinearAsset, falls into else and yields
 * null. The campaign is passed through unchanged into the metadata.
 */
internal fun LinkedEpisodesMarker?.toDomain(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): AssetType? =
    when (this) {
        is Episode -> this.toFeatureVod(campaign, railPrivacyRestrictions)
        is Programme -> this.toSeriesVod(campaign, railPrivacyRestrictions)
        is ShortForm -> this.toClipOrPreview(campaign, railPrivacyRestrictions)
        is SingleLiveEvent -> this.toBroadcast(campaign, railPrivacyRestrictions)
        null -> null
        else -> null
    }


/**
 * Episodes are the only converter here that fills the series block, which carries series and
 * episode naming and numbering.
 */
private fun Episode?.toFeatureVod(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
): AssetType? {
    if (this == null) return null

    // When info or its default detail is null, assetId becomes "" and the availability start and
    // markers stay null, but an asset is still produced.
    val availabilityDetail = info?.selectDefault
    val identifier = AssetType.Identifier.Id(
        assetId = availabilityDetail?.contentId ?: "",
        assetVariantId = providerVariantId,
        programmeId = id
    )
    // Privacy restrictions are the item's own list followed by the rail's, with duplicates kept:
    // ["a"] plus ["a","b"] gives ["a","a","b"]. In the series block, missing numbers default to 0
    // and missing names to "".
    return AssetType(
        identifier = identifier,
        content = AssetType.Metadata.Vod(
            programmeUuid = programmeUuid,
            title = title ?: "",
            images = images.toImages(),
            duration = duration?.durationMilliseconds?.milliseconds ?: ZERO,
            type = type.value,
            tags = tags ?: emptyList(),
            privacyRestrictions = ((privacyRestrictions ?: emptyList()) + railPrivacyRestrictions).toList(),
            classification = classification,
            contentRatings = AssetType.Metadata.ContentRatings(
                ageRating = ageRating.toRatingInfo(),
                advisories = advisory.toCredits()
            ),
            channel = channel.toThemedLogo(),
            genres = genreList.flatToGenreListItems(),
            campaign = campaign,
            sectionNavigation = sectionNavigation,
            providerId = providerId,
            assetAvailabilityStartTs = availabilityDetail?.availability?.offerStartTs,
            series =  AssetType.Metadata.Series(
                seriesId = seriesId ?: "",
                providerSeriesId = providerSeriesId,
                seriesName = seriesName ?: "",
                episodeTitle = episodeName ?: "",
                episodeOrder = number ?: 0,
                seasonNumber = seasonNumber ?: 0
            ),

            vodType = AssetType.Metadata.Vod.VodType.Vod,
            synopsis = synopsisLong,
            relatedContent = null,
            linearContent = null,
            releaseYear = year?.let { Year.of(it.toInt()) },
            playbackSpeed = null,
            markers = availabilityDetail?.markers?.toPlaybackFormat()
        )
    )
}

/**
 * Same mapping as an episode except that series is always null, so a programme carries no episode
 * or season numbering.
 */
private fun Programme?.toSeriesVod(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
) : AssetType? {
    if (this == null) return null
    val availabilityDetail = info?.selectDefault
    val identifier = AssetType.Identifier.Id(
        assetId = availabilityDetail?.contentId ?: "",
        assetVariantId = providerVariantId,
        programmeId = id
    )
    return AssetType(
        identifier = identifier,
        content = AssetType.Metadata.Vod(
            programmeUuid = programmeUuid,
            title = title ?: "",
            images = images.toImages(),
            duration = duration?.durationMilliseconds?.milliseconds ?: ZERO,
            type = type.value,
            tags = tags ?: emptyList(),
            privacyRestrictions = ((privacyRestrictions ?: emptyList()) + railPrivacyRestrictions).toList(),
            classification = classification,
            contentRatings = AssetType.Metadata.ContentRatings(
                ageRating = ageRating.toRatingInfo(),
                advisories = advisory.toCredits()
            ),
            channel = channel.toThemedLogo(),
            genres = genreList.flatToGenreListItems(),
            campaign = campaign,
            sectionNavigation = sectionNavigation,
            providerId = providerId,
            assetAvailabilityStartTs = availabilityDetail?.availability?.offerStartTs,
            series = null,
            vodType = AssetType.Metadata.Vod.VodType.Vod,
            synopsis = synopsisLong,
            relatedContent = null,
            linearContent = null,
            releaseYear = year.let { it?.let { it1 -> Year.of(it1.toInt()) } },
            playbackSpeed = null,
            markers = availabilityDetail?.markers?.toPlaybackFormat()
        )
    )
}

/**
 * Public because the trailer lookup reuses it. Unlike the episode and programme converters, it
 * always sets providerId and releaseYear to null.
 */
fun ShortForm?.toClipOrPreview(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
) : AssetType? {
    if (this == null) return null
    val availabilityDetail = info?.selectDefault
    val identifier = AssetType.Identifier.Id(
        assetId = availabilityDetail?.contentId ?: "",
        assetVariantId = providerVariantId,
        programmeId = id
    )
    return AssetType(
        identifier = identifier,
        content = AssetType.Metadata.Vod(
            programmeUuid = programmeUuid,
            title = title ?: "",
            images = images.toImages(),
            duration = duration?.durationMilliseconds?.milliseconds ?: ZERO,
            type = type.value,
            tags = tags ?: emptyList(),
            privacyRestrictions = ((privacyRestrictions ?: emptyList()) + railPrivacyRestrictions).toList(),
            classification = classification,
            contentRatings = AssetType.Metadata.ContentRatings(
                ageRating = ageRating.toRatingInfo(),
                advisories = advisory.toCredits()
            ),
            channel = channel.toThemedLogo(),
            genres = genreList.flatToGenreListItems(),
            campaign = campaign,
            sectionNavigation = sectionNavigation,
            providerId = null,
            assetAvailabilityStartTs = availabilityDetail?.availability?.offerStartTs,
            series = null,
            vodType = when (type) {
                // Only ShortformClip maps to Clip; every other short-form type becomes Preview.
                ContentType2.ShortformClip -> AssetType.Metadata.Vod.VodType.Clip
                else -> AssetType.Metadata.Vod.VodType.Preview
            },
            synopsis = synopsisLong,
            relatedContent = null,
            linearContent = null,
            releaseYear = null,
            playbackSpeed = null,
            markers = availabilityDetail?.markers?.toPlaybackFormat()
        )
    )
}

/**
 * The identifier is built the same way for both outcomes. Only the metadata kind depends on
 * whether the default detail's offer stage is Live.
 */
private fun SingleLiveEvent?.toBroadcast(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
) : AssetType? {
    if (this == null) return null
    val availabilityDetail = info?.selectDefault
    // A missing availability detail or offer stage is not Live, so it yields the Fer Vod branch,
    // with that detail passed as null.
    return AssetType(
        identifier = AssetType.Identifier.Id(
            assetId = availabilityDetail?.contentId ?: "",
            assetVariantId = providerVariantId,
            programmeId = id
        ),
        content = if (availabilityDetail?.availability?.offerStage == OfferStage.Live) toLiveItem(campaign, railPrivacyRestrictions)
                    else toFerItem(campaign, availabilityDetail, railPrivacyRestrictions)
    )
}

/**
 * displayStartTime is read as epoch milliseconds and becomes availabilityStartTs. Both start times
 * fall back to EPOCH when absent, so callers see 1970-01-01T00:00:00Z rather than null.
 */
private fun SingleLiveEvent.toLiveItem(
    campaign: AssetType.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>
) = AssetType.Metadata.SingleLiveEvent(
    programmeUuid = this.programmeUuid,
    title = this.title ?: "",
    images = this.images.toImages(),
    duration = this.duration?.durationMilliseconds?.milliseconds ?: ZERO,
    type = this.type.value,
    tags = this.tags ?: emptyList(),
    privacyRestrictions = ((this.privacyRestrictions ?: emptyList()) + railPrivacyRestrictions).toList(),
    classification = this.classification,
    contentRatings = AssetType.Metadata.ContentRatings(
        ageRating = this.ageRating.toRatingInfo(),
        advisories = this.advisory.toCredits()
    ),
    channel = this.channel.toThemedLogo(),
    genres = this.genreList.flatToGenreListItems(),
    campaign = campaign,
    sectionNavigation = this.sectionNavigation,
    providerId = null,
    availabilityStartTs = this.displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) } ?: EPOCH,
    actualStartTs = this.startTimeEpoch ?: EPOCH,
    relatedContent = null
)

/**
 * Unlike the other Vod converters, the availability start comes from displayStartTime (with an
 * EPOCH fallback) rather than the offer start. Markers come from the format the caller passed in,
 * not from info.
 */
private fun SingleLiveEvent.toFerItem(
    campaign: AssetType.Metadata.Campaign2?,
    format: Format?,
    railPrivacyRestrictions: List<String>
) = AssetType.Metadata.Vod(
    programmeUuid = this.programmeUuid,
    title = this.title ?: "",
    images = this.images.toImages(),
    duration = this.duration?.durationMilliseconds?.milliseconds ?: ZERO,
    type = this.type.value,
    tags = this.tags ?: emptyList(),
    privacyRestrictions = ((this.privacyRestrictions ?: emptyList()) + railPrivacyRestrictions).toList(),
    classification = this.classification,
    contentRatings = AssetType.Metadata.ContentRatings(
        ageRating = this.ageRating.toRatingInfo(),
        advisories = this.advisory.toCredits()
    ),
    channel = this.channel.toThemedLogo(),
    genres = this.genreList.flatToGenreListItems(),
    campaign = campaign,
    sectionNavigation = this.sectionNavigation,
    assetAvailabilityStartTs = this.displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) } ?: EPOCH,
    series = null,
    vodType = AssetType.Metadata.Vod.VodType.Fer,
    synopsis = this.synopsisLong,
    relatedContent = null,
    linearContent = null,
    releaseYear = null,
    playbackSpeed = null,
    providerId = null,
    markers = format?.markers?.toPlaybackFormat()
)

    /**
     * A null advisory list and null term lists both become empty lists, so callers never receive
     * null here.
     */
    private fun List<Advisory2>?.toCredits(): List<AssetType.Metadata.ContentRatings.Advisory2> =
    this?.map {
        AssetType.Metadata.ContentRatings.Advisory2(
            id = it.id,
            pictogram = it.pictogram,
            group = it.group,
            terms = it.terms?.map {
                AssetType.Metadata.ContentRatings.Advisory2.Term(
                    abbreviation = it.abbreviation,
                    description = it.description
                )
            } ?: emptyList()
        )
    } ?: emptyList()

/**
 * Always returns an AgeRating object. A null rating yields one with all four fields null.
 */
private fun AgeRating?.toRatingInfo() =
    AssetType.Metadata.ContentRatings.AgeRating(
        ratingSystem = this?.display,
        ratingSystemPictogram = this?.pictogram,
        ratingSystemLogo = this?.ratingSystemLogo,
        ratingSystemDisplay = this?.ratingSystemDescription
    )

/**
 * A channel without a name is dropped entirely, even if it has logos. Logos are keyed by type, and
 * the last template wins for a repeated type.
 */
private fun Channel?.toThemedLogo() : AssetType.Metadata.Channel? {
    if (this == null) return null
    val name = this.name ?: return null
    val logoMap: Map<String, String> = this.logos?.associate {
        it.type to it.template
    } ?: emptyMap()

    return AssetType.Metadata.Channel(
        name= name,
        images = AssetType.Metadata.Channel.ChannelImages(
            logoDark = logoMap[LOGO_TYPE_DARK],
            logoLight = logoMap[LOGO_TYPE_LIGHT]
        )
    )
}

/**
 * Matched case-sensitively against the logo type, so "light" would not be found.
 */
private const val LOGO_TYPE_LIGHT = "Light"
private const val LOGO_TYPE_DARK = "Dark"

/**
 * Copies each marker field one-to-one. Null input stays null, so assets without markers carry no
 * Markers object.
 */
private fun Markers?.toPlaybackFormat() : AssetType.Metadata.Markers? =
    this?.let {
        AssetType.Metadata.Markers(
            eoi = it.eoi,
            eor = it.eor,
            hsi = it.hsi,
            hsr = it.hsr,
            socr = it.socr,
            soi = it.soi,
            sor = it.sor,
            spi = it.spi,
            spr = it.spr,
            voec = it.voec
        )
    }
