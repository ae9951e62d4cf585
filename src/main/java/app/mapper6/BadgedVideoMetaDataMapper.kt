/*
 * Builds a player VideoMetaData from a SeriesItem, mostly by copying fields across by name. A few
 * values are derived: the content type string is parsed once and feeds both the stream type and
 * the content node type, season and episode numbers become strings, and a nullable duration in
 * seconds becomes milliseconds. The mapper holds no state, so one instance can map any number of
 * items.
 */
package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import pdp.series.SeriesItem
import streams.StreamType

@Instrumented
class BadgedVideoMetaDataMapper : Transformer<SeriesItem, VideoMetaData>() {

    /**
     * Season and episode are turned into text with toString and startOfCredits is widened to Long.
     * No value is checked, so whatever the item holds is passed through.
     */
    override fun transform(toBeTransformed: SeriesItem): VideoMetaData {
        // Parsed once so that streamType and contentNodeType below both come from the same parsed
        // value.
        val contentType = ContentType.fromString(toBeTransformed.contentType)

        // durationInMilliseconds is 0 when durationSeconds is null. Otherwise the seconds are
        // widened to Long before multiplying, so 5400 seconds gives 5400000 with no Int overflow.
        // A null classification becomes an empty string, and contentId fills both assetId and
        // contentId.
        return VideoMetaData(
            title = toBeTransformed.title,
            seriesName = toBeTransformed.seriesName,
            season = toBeTransformed.seasonNumber.toString(),
            episode = toBeTransformed.episodeNumber.toString(),
            episodeName = toBeTransformed.episodeTitle,
            seriesId = toBeTransformed.seriesId,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            channelName = toBeTransformed.channelName,
            startOfCredits = toBeTransformed.startOfCredits.toLong(),
            streamType = StreamType.fromVideoType(
                contentType = contentType
            ),
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            imageUrl = toBeTransformed.imageUri,
            assetId = toBeTransformed.contentId,
            endpoint = toBeTransformed.endpoint,
            contentId = toBeTransformed.contentId,
            privacyRestrictions = toBeTransformed.privacyRestrictions,
            pdpEndpoint = toBeTransformed.pdpEndpoint,
            campaign = toBeTransformed.itemGroupCampaign,
            contentNodeType = contentType,
            genres = toBeTransformed.genres,
            targetAudience = toBeTransformed.targetAudience,
            dynamicContentRatings = toBeTransformed.dynamicContentRatings,
            certificate = toBeTransformed.certificate,
            durationInMilliseconds = toBeTransformed.durationSeconds?.toLong()?.times(1000) ?: 0,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            classification = toBeTransformed.classification.orEmpty(),
            advisory = toBeTransformed.advisory,
            durationAsString = toBeTransformed.durationAsString,
            gracenoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            providerVariantId = toBeTransformed.providerVariantId,
            sectionNavigation = toBeTransformed.sectionNavigation,
            providerId = toBeTransformed.providerId,
            channelLogoUrl = toBeTransformed.channelLogoUrlLight,
            badging = toBeTransformed.badging
        )
    }
}
