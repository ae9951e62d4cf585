/*
 * Builds a CollectionAssetUiModel from a MyTvItem in one pass, copying most fields under the same
 * name and deriving a few others. The catalog item type string is parsed with
 * ContentType.fromString. That result sets the model's type and, together with the event stage,
 * selects its StreamType. The class has no fields, so one instance can serve any number of items.
 * Any model parameter not passed here, such as duration or badging, takes the default declared by
 * CollectionAssetUiModel.
 */
package app.collection.mapper

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import streams.StreamType

/**
 * Mapper to convert [MyTvItem] to [CollectionAssetUiModel]
 */
class ContentItemToCollectionAssetConverter : Transformer<MyTvItem, CollectionAssetUiModel>() {

    /**
     * eventTimeInfo is read with safe calls, so a missing one leaves both preTimeInfo and timeInfo
     * null rather than failing. progress, startOfCredits and streamPosition are read without null
     * checks and converted: progress to Double, the other two to Long. If the source is floating
     * point, the Long conversion drops the fractional part, so 12.9 becomes 12. Some fields change
     * name on the way: synopsis takes synopsisLong, and pdpEndpoint takes pdpEndPoint.
     * ContentType.fromString is called twice with the same catalogItemType, once for type and once
     * for streamType.
     */
    override fun transform(toBeTransformed: MyTvItem): CollectionAssetUiModel =
        CollectionAssetUiModel(
            advisory = toBeTransformed.advisory,
            airTimeStamp = toBeTransformed.airTimeStamp,
            airingType = toBeTransformed.airingType,
            availabilityInfo = toBeTransformed.availabilityInfo,
            classification = toBeTransformed.classification,
            channelName = toBeTransformed.channelName,
            contentId = toBeTransformed.contentId,
            type = ContentType.fromString(toBeTransformed.catalogItemType),
            endDateSecondsTimestamp = toBeTransformed.endDateSecondsTimestamp,
            endpoint = toBeTransformed.endpoint,
            episodeNumber = toBeTransformed.episodeNumber,
            eventDurationTimeInSeconds = toBeTransformed.eventDurationTimeInSeconds,
            preTimeInfo = toBeTransformed.eventTimeInfo?.preTimeInfo,
            eventMonthDay = toBeTransformed.eventMonthDay,
            eventStage = toBeTransformed.eventStage,
            timeInfo = toBeTransformed.eventTimeInfo?.timeInfo,
            eventStartTimeInSeconds = toBeTransformed.eventStartTimeInSeconds,
            genre = toBeTransformed.genre,
            genreList = toBeTransformed.genreList,
            identifier = toBeTransformed.identifier,
            images = toBeTransformed.images,
            oceanId = toBeTransformed.oceanId,
            pdpEndpoint = toBeTransformed.pdpEndPoint,
            progress = toBeTransformed.progress.toDouble(),
            providerVariantId = toBeTransformed.providerVariantId,
            seasonNumber = toBeTransformed.seasonNumber,
            seriesName = toBeTransformed.seriesName,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            startOfCredits = toBeTransformed.startOfCredits.toLong(),
            streamType = StreamType.fromVideoType(contentType = ContentType.fromString(toBeTransformed.catalogItemType), eventStage = toBeTransformed.eventStage),
            subGenreList = toBeTransformed.subGenreList,
            synopsis = toBeTransformed.synopsisLong,
            targetAudience = toBeTransformed.targetAudience,
            title = toBeTransformed.title,
            uuid = toBeTransformed.uuid,
            year = toBeTransformed.year,
            privacyRestrictions = toBeTransformed.privacyRestrictions,
            accessRight = toBeTransformed.accessRight,
            dynamicContentRatings = toBeTransformed.dynamicContentRatings,
            episodeTitle = toBeTransformed.episodeTitle,
            pdpEpisodeTitle = toBeTransformed.pdpEpisodeTitle,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            streamPosition = toBeTransformed.streamPosition.toLong(),
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            channelLogoStyle = toBeTransformed.channelLogoStyle,
            seasonAsString = toBeTransformed.seasonAsString,
            sectionNavigation = toBeTransformed.sectionNavigation,
            certificate = toBeTransformed.certificate,
        )
}
