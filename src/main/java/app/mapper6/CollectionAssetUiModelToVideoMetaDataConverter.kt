/*
 * Builds a player VideoMetaData from a collection asset UI model, mostly by copying fields one to
 * one. Fields that are null in the source get fixed defaults, so the player always receives
 * non-null values for them: empty strings for IDs and classification, StreamType.UNKNOWN for the
 * stream type, 0 for times and durations, and -1 for credits start and air timestamp. The class
 * holds no state, so one instance can serve every conversion.
 */
package app.mapper6

import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import streams.StreamType

/**
 * Transformer that converts an instance of {@link CollectionAssetUiModel} into {@link VideoMetaData}.
 * This class is intended to be a part of a composite Transformer.
 */
class CollectionAssetUiModelToVideoMetaDataConverter : Transformer<CollectionAssetUiModel, VideoMetaData>() {

    /**
     * The same model id fills both assetId and id, and the synopsis fills both the long and short
     * descriptions. The names cross over: providerId is taken from accessChannel, and channelId is
     * taken from the model's providerId. Episode and season numbers become strings, or stay null.
     * privacyRestrictions, genreList, advisory and fanCriticRatings go into newly built lists.
     * subGenreList is passed on as it is.
     */
    override fun transform(toBeTransformed: CollectionAssetUiModel): VideoMetaData {
        // Worked case: a model with streamType null, startOfCredits null,
        // eventDurationTimeInSeconds 90 and railTemplate "CONTINUE_WATCHING" gives
        // StreamType.UNKNOWN, startOfCredits -1, duration 90L and isFromContinueWatchingBrowseRail
        // true. The rail check is an exact, case-sensitive match, so "continue_watching" gives
        // false. The campaign comes from assetCampaign when it is set, and otherwise from
        // groupCampaign. isTrailer is false when the model's type is null.
        return VideoMetaData(
            assetId = toBeTransformed.id,
            id = toBeTransformed.id,
            title = toBeTransformed.title,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            endpoint = toBeTransformed.endpoint,
            contentId = toBeTransformed.contentId.orEmpty(),
            oceanId = toBeTransformed.oceanId,
            providerVariantId = toBeTransformed.providerVariantId.orEmpty(),
            providerSeriesId = toBeTransformed.providerSeriesId.orEmpty(),
            pdpEndpoint = toBeTransformed.pdpEndpoint,
            channelName = toBeTransformed.channelName,
            providerId = toBeTransformed.accessChannel,
            nowAndNextUrl = toBeTransformed.nowAndNextUrl,
            streamType = toBeTransformed.streamType ?: StreamType.UNKNOWN,
            classification = toBeTransformed.classification.orEmpty(),
            certificate = toBeTransformed.certificate,
            sectionNavigation = toBeTransformed.sectionNavigation,
            gracenoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
            channelLogoUrl = toBeTransformed.channelLogoUrlLight,
            imageUrl = toBeTransformed.images?.defaultUrl,
            startOfCredits = toBeTransformed.startOfCredits ?: -1,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            seriesName = toBeTransformed.seriesName,
            seriesId = toBeTransformed.seriesId,
            episode = toBeTransformed.episodeNumber?.toString(),
            season = toBeTransformed.seasonNumber?.toString(),
            episodeName = toBeTransformed.episodeName,
            longDescription = toBeTransformed.synopsis,
            shortDescription = toBeTransformed.synopsis,
            privacyRestrictions = toBeTransformed.privacyRestrictions?.let { ArrayList(it) },
            genreList = toBeTransformed.genreList?.toMutableList(),
            subGenreList = toBeTransformed.subGenreList,
            genres = toBeTransformed.genre,
            durationAsString = toBeTransformed.duration,
            duration = toBeTransformed.eventDurationTimeInSeconds?.toLong() ?: 0L,
            durationInMilliseconds = toBeTransformed.durationInMilliseconds ?: 0L,
            uuid = toBeTransformed.uuid,
            streamPosition = toBeTransformed.streamPosition ?: 0L,
            startTime = toBeTransformed.eventStartTimeInSeconds?.toLong() ?: 0L,
            displayStartTime = toBeTransformed.displayStartTime?.toLong() ?: 0L,
            airTimeStamp = toBeTransformed.airTimeStamp ?: -1,
            isFromContinueWatchingBrowseRail = toBeTransformed.railTemplate == "CONTINUE_WATCHING",
            campaign = toBeTransformed.assetCampaign ?: toBeTransformed.groupCampaign,
            releaseYear = toBeTransformed.year,
            accessRight = toBeTransformed.accessRight,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            eventMonthDay = toBeTransformed.eventMonthDay,
            isTrailer = toBeTransformed.type?.isTrailer() ?: false,
            dynamicContentRatings = toBeTransformed.itemDynamicContentRatings,
            advisory = toBeTransformed.advisory?.toCollection(ArrayList()),
            targetAudience = toBeTransformed.targetAudience,
            endDateSecondsTimestamp = toBeTransformed.endDateSecondsTimestamp ?: 0.0,
            nodeId = toBeTransformed.nodeId,
            assetContentSegments = toBeTransformed.assetContentSegments,
            fanCriticRatings = toBeTransformed.fanCriticRatings?.toMutableList(),
            channelId = toBeTransformed.providerId,
            contentNodeType = toBeTransformed.type,
        )
    }
}
