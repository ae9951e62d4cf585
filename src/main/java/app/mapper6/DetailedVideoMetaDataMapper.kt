package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import myTv.MyTvItem
import streams.StreamType
import java.util.concurrent.TimeUnit

/**
 * Maps a MyTvItem to VideoMetaData. The content type is parsed once and used for both the stream
 * type and the contentType field.
 */
@Instrumented
class DetailedVideoMetaDataMapper :
    Transformer<MyTvItem, VideoMetaData>() {

    override fun transform(toBeTransformed: MyTvItem): VideoMetaData {
        // catalogItemType is a string. The parsed value, together with eventStage, decides the
        // stream type.
        val contentType = ContentType.fromString(toBeTransformed.catalogItemType)

        // Inside this block, bare names resolve to MyTvItem members first. providerVariantId and
        // providerSeriesId are qualified explicitly but resolve to the same item.
        return with(toBeTransformed) {
            // durationMs prefers durationMinutes and uses the event seconds only when the minutes
            // value converts to zero or less. For example, 45 minutes gives 2,700,000 ms, while 0
            // minutes with 1800 seconds gives 1,800,000 ms. The image uses landscapeImage, falling
            // back to images.landscapeUrl. venueId takes genre. Missing event times and durations
            // become 0. showPremiumBadge is passed negated.
            VideoMetaData(
                showTitle = title,
                seriesName = seriesName,
                seasonNumber = seasonNumber.toString(),
                episodeNumber = episodeNumber.toString(),
                episodeTitle = episodeName,
                programmeId = uuid,
                title = playerTitleForEpisode,
                channelName = channelName,
                startOfCredits = startOfCredits.toLong(),
                streamType = StreamType.create(
                    eventStage = eventStage,
                    contentType = contentType
                ),
                criticRatingPercentage = criticRatingPercentage,
                criticRatingFilteredPercentage = criticRatingFilteredPercentage,
                streamPosition = streamPosition,
                imageUrl = landscapeImage ?: images?.landscapeUrl,
                identifier = identifier,
                paramsAssetId = assetId,
                endpoint = endpoint,
                oceanId = oceanId,
                venueId = genre,
                contentId = contentId,
                outputProtection = privacyRestrictions,
                pdpEndPoint = pdpEndPoint,
                campaign = groupCampaign,
                contentType = contentType,
                genres = genreList,
                subGenres = subGenreList,
                station = station,
                dynamicContentRatings = dynamicContentRatings,
                advisory = advisory,
                targetAudience = targetAudience,
                filmLength = eventDurationTimeInSeconds?.toLong() ?: 0L,
                // Falls back to the event duration when no duration in minutes is set
                durationMs = TimeUnit.MINUTES.toMillis(durationMinutes).takeIf { it > 0L }
                    ?: TimeUnit.SECONDS.toMillis(eventDurationTimeInSeconds?.toLong() ?: 0L),
                classification = classification.orEmpty(),
                contentRating = certificate,
                gracenoteId = gracenoteId,
                gracenoteSeriesId = gracenoteSeriesId,
                startAtMs = durationLabel,
                eventMonthDay = eventMonthDay,
                showPremiumBadge = !showPremiumBadge,
                skipIntroMarkers = skipIntroMarkers,
                providerVariantId = toBeTransformed.providerVariantId.orEmpty(),
                providerSeriesId = toBeTransformed.providerSeriesId.orEmpty(),
                criticRatingIconType = criticRatingIconType,
                criticRatingIconUrl = criticRatingIconUrl,
                channelIconDrawableUrl = channelLogoUrlLight,
                eventTimeStampMillis = eventDisplayStartTimeInMillis?.toLong() ?: 0,
                eventTimeStampMs = eventStartTimeInSeconds?.toLong() ?: 0L,
                sectionNavigation = sectionNavigation,
                accessRight = accessRight,
                year = year
            )
        }
    }
}
