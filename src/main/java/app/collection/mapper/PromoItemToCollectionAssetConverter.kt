/*
 * Builds a CollectionAssetUiModel from a Recommendation, copying most fields and converting the
 * time values it carries. The one durationSeconds value feeds two outputs: a millisecond duration
 * that falls back to zero, and a seconds duration that stays nullable. eventTimeInfo is read
 * without a safe call, so here it must be present, unlike in the MyTvItem mapper. The stream type
 * comes from the parsed catalog item type alone. Images adds a landscape URL to the three used for
 * fan content.
 */
package app.collection.mapper

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.node.entity.common.Images
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Recommendation
import util.genre.lastGenre
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import streams.StreamType

/**
 * Mapper to convert [Recommendation] to [CollectionAssetUiModel]
 */
class PromoItemToCollectionAssetConverter : Transformer<Recommendation, CollectionAssetUiModel>() {

    /**
     * durationInMilliseconds multiplies seconds by 1000 through TimeUnit, so 90 gives 90000 and a
     * null gives 0. A value too large saturates at Long.MAX_VALUE instead of overflowing.
     * eventDurationTimeInSeconds keeps the raw value, null included. startOfCredits is read as
     * milliseconds, wrapped in a Duration and read back in whole milliseconds: 5400 stays 5400, a
     * fractional value loses its fraction, and null stays null. Renamed sources include
     * showReference from seriesUuid, subLabels from pictogram and contentSegments from
     * itemContentSegments. A null backgroundUrl becomes an empty defaultUrl.
     */
    override fun transform(toBeTransformed: Recommendation): CollectionAssetUiModel =
        CollectionAssetUiModel(
            providerSeriesId = toBeTransformed.providerSeriesId,
            accessRight = toBeTransformed.accessRight,
            airTimeStamp = toBeTransformed.airTimeStamp,
            airingType = toBeTransformed.airingType,
            badging = toBeTransformed.badging,
            channelName = toBeTransformed.channelName,
            classification = toBeTransformed.classification,
            contentId = toBeTransformed.contentId,
            type = ContentType.fromString(toBeTransformed.catalogItemType),
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            displayStartTime = toBeTransformed.displayStartTime,
            duration = toBeTransformed.duration,
            durationInMilliseconds = TimeUnit.SECONDS.toMillis(
                toBeTransformed.durationSeconds?.toLong() ?: 0L
            ),
            endDateSecondsTimestamp = toBeTransformed.endDateSecondsTimestamp,
            endpoint = toBeTransformed.endpoint,
            eventDurationTimeInSeconds = toBeTransformed.durationSeconds,
            preTimeInfo = toBeTransformed.eventTimeInfo.preTimeInfo,
            eventMonthDay = toBeTransformed.eventMonthDay,
            eventStage = toBeTransformed.eventStage,
            timeInfo = toBeTransformed.eventTimeInfo.timeInfo,
            eventStartTimeInSeconds = toBeTransformed.eventStartTimeInSeconds,
            genre = lastGenre(toBeTransformed.genres),
            genreList = toBeTransformed.genreList,
            identifier = toBeTransformed.identifier,
            images = Images(
                defaultUrl = toBeTransformed.backgroundUrl ?: "",
                titleArtUrl = toBeTransformed.titleArtUrl,
                titleLogoUrl = toBeTransformed.titleLogoUrl,
                landscapeUrl = toBeTransformed.landscapeImageUrl
            ),
            oceanId = toBeTransformed.oceanId,
            pdpEndpoint = toBeTransformed.endpoint,
            providerVariantId = toBeTransformed.providerVariantId,
            seasonAsString = toBeTransformed.seasonsAsString,
            sectionNavigation = toBeTransformed.sectionNavigation,
            showReference = toBeTransformed.seriesUuid,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            startOfCredits = toBeTransformed.startOfCredits?.toDuration(DurationUnit.MILLISECONDS)?.inWholeMilliseconds,
            streamType = StreamType.fromVideoType(contentType = ContentType.fromString(toBeTransformed.catalogItemType)),
            subGenreList = toBeTransformed.subGenreList,
            subtitled = toBeTransformed.subtitled,
            subLabels = toBeTransformed.pictogram,
            closedCaptioned = toBeTransformed.closedCaptioned,
            synopsis = toBeTransformed.synopsis,
            title = toBeTransformed.title,
            uuid = toBeTransformed.uuid,
            year = toBeTransformed.year,
            channelLogoStyle = toBeTransformed.channelLogoStyle,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            contentSegments = toBeTransformed.itemContentSegments,
            groupCampaign = toBeTransformed.groupCampaign
        )
}
