/*
 * Converts a nullable trailer short-form catalogue entry into a preview-type playback item, and
 * returns null when the receiver is null. One format chosen from the entry's formats supplies the
 * content id fallback, the licence start and the markers. All other metadata is copied from the
 * entry through the shared converters in TileItemMapping.kt. Series, ratings, broadcast, year,
 * programme id and provider id are always left null.
 */
package model.mapping

import app.catalog.model.TrailerShortForm
import app.playback.PlaybackItem
import kotlin.time.Duration
import kotlin.time.toKotlinDuration

fun TrailerShortForm?.mapOverrideItem(
    campaign: PlaybackItem.Metadata.Campaign2?,
    railPrivacyRestrictions: List<String>,
    overrideContentId: String? = null
): PlaybackItem? {
    return this?.let {
        // When formats is null the format is null, so licenceTerm and markers become null and the
        // id falls back past the format.
        val format = this.formats?.selectFormat()
        // The id is overrideContentId if given, then the selected format's contentId, then an
        // empty string; for example, an override of "abc" is used even when the format has its own
        // id.
        PlaybackItem(
            id = PlaybackItem.Identifier.Id(
                id = overrideContentId ?: format?.contentId ?: "",
                providerVariantId = providerVariantId,
                atomId = this.atomId
            ),
            metadata = PlaybackItem.Metadata.Vod(
                programmeUuid = null,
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
                providerId = null,
                vodType = PlaybackItem.Metadata.Vod.VodType.Preview,
                licenceTerm = format?.availability?.offerStartTs,
                markers = format?.markers.toVideoFormat(),
                showMoreDescription = synopsisLong,
                series = null,
                ratings = null,
                broadcast = null,
                year = null
            )
        )
    }
}
