/*
 * Builds a VideoMetaData from a MyTvItem, copying most fields by name and deriving the rest. The
 * catalog item type is parsed once and drives both the content node type and, together with the
 * event stage, the stream type. The image comes from the landscape image or the images object, and
 * the duration in milliseconds comes from minutes or event seconds. Missing event times and
 * durations default to zero. The mapper holds no state.
 */
package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import myTv.MyTvItem
import streams.StreamType
import java.util.concurrent.TimeUnit

@Instrumented
class DetailedVideoMetaDataMapper :
    Transformer<MyTvItem, VideoMetaData>() {

    override fun transform(toBeTransformed: MyTvItem): VideoMetaData {
        // Computed before the with block so the same parsed type feeds both streamType and
        // contentNodeType.
        val contentType = ContentType.fromString(toBeTransformed.catalogItemType)

        // with makes the item the receiver, so bare names below read its properties.
        // providerVariantId and providerSeriesId are written through toBeTransformed, which is the
        // same object.
        return with(toBeTransformed) {
            // imageUrl prefers landscapeImage, falls back to images?.landscapeUrl only when
            // landscapeImage is null, and is null if both are missing. Duration in milliseconds:
            // 45 minutes gives 2700000. When minutes convert to 0 or less,
            // eventDurationTimeInSeconds is used instead, so 0 minutes with 1800 seconds gives
            // 1800000, and no seconds gives 0. duration, displayStartTime and startTime are 0 when
            // their event values are null. Classification and both provider ids become empty
            // strings when null.
            VideoMetaData(
                title = title,
                seriesName = seriesName,
                season = seasonNumber.toString(),
                episode = episodeNumber.toString(),
                episodeName = episodeName,
                uuid = uuid,
                playerTitleForEpisode = playerTitleForEpisode,
                channelName = channelName,
                startOfCredits = startOfCredits.toLong(),
                streamType = StreamType.fromVideoType(
                    eventStage = eventStage,
                    contentType = contentType
                ),
                criticRatingPercentage = criticRatingPercentage,
                criticRatingFilteredPercentage = criticRatingFilteredPercentage,
                streamPosition = streamPosition.toLong(),
                imageUrl = landscapeImage ?: images?.landscapeUrl,
                id = identifier,
                assetId = contentId,
                endpoint = endpoint,
                oceanId = oceanId,
                contentId = contentId,
                privacyRestrictions = privacyRestrictions,
                pdpEndpoint = pdpEndPoint,
                campaign = groupCampaign,
                contentNodeType = contentType,
                genreList = genreList?.toMutableList(),
                subGenreList = subGenreList,
                dynamicContentRatings = dynamicContentRatings,
                advisory = advisory,
                targetAudience = targetAudience,
                duration = eventDurationTimeInSeconds?.toLong() ?: 0L,
                // Falls back to the event duration when no duration in minutes is set
                durationInMilliseconds = TimeUnit.MINUTES.toMillis(durationMinutes.toLong()).takeIf { it > 0L }
                    ?: TimeUnit.SECONDS.toMillis(eventDurationTimeInSeconds?.toLong() ?: 0L),
                classification = classification.orEmpty(),
                certificate = certificate,
                gracenoteId = gracenoteId,
                gracenoteSeriesId = gracenoteSeriesId,
                durationAsString = durationAsString,
                eventMonthDay = eventMonthDay,
                skipIntroMarkers = skipIntroMarkers,
                providerVariantId = toBeTransformed.providerVariantId.orEmpty(),
                providerSeriesId = toBeTransformed.providerSeriesId.orEmpty(),
                criticRatingIconType = criticRatingIconType,
                criticRatingIconUrl = criticRatingIconUrl,
                channelLogoUrl = channelLogoUrlLight,
                displayStartTime = eventDisplayStartTimeInMillis?.toLong() ?: 0,
                startTime = eventStartTimeInSeconds?.toLong() ?: 0L,
                sectionNavigation = sectionNavigation,
                accessRight = accessRight,
                releaseYear = year
            )
        }
    }
}
