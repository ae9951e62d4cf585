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
     * Copies the UI model field by field. Missing values get defaults so the result is always
     * built.
     */
    override fun transform(toBeTransformed: CollectionAssetUiModel): VideoMetaData {
        return VideoMetaData(
            assetId = toBeTransformed.id,
            id = toBeTransformed.id,
            title = toBeTransformed.title,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            contentEndpoint = toBeTransformed.endpoint,
            contentId = toBeTransformed.contentId.orEmpty(),
            oceanId = toBeTransformed.oceanId,
            providerVariantId = toBeTransformed.providerVariantId.orEmpty(),
            providerSeriesId = toBeTransformed.providerSeriesId.orEmpty(),
            pdpEndpoint = toBeTransformed.pdpEndpoint,
            channelName = toBeTransformed.channelName,
            providerId = toBeTransformed.accessChannel,
            serviceKey = toBeTransformed.serviceKey,
            nowAndNextUrl = toBeTransformed.nowAndNextUrl,
            streamType = toBeTransformed.streamType ?: StreamType.UNKNOWN,
            classification = toBeTransformed.classification.orEmpty(),
            certificate = toBeTransformed.certificate,
            sectionNavigation = toBeTransformed.sectionNavigation,
            gracenoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
            channelLogoUrl = toBeTransformed.channelLogoUrlLight,
            imageUrl = toBeTransformed.images?.defaultUrl,
            assetEndCredits = toBeTransformed.startOfCredits ?: -1,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            seriesTitle = toBeTransformed.seriesName,
            seriesId = toBeTransformed.seriesId,
            assetBrandId = toBeTransformed.seriesId,
            episodeNumber = toBeTransformed.episodeNumber?.toString(),
            seasonNumber = toBeTransformed.seasonNumber?.toString(),
            episodeTitle = toBeTransformed.episodeName,
            synopsis = toBeTransformed.synopsis,
            shortDescription = toBeTransformed.synopsis,
            assetBundles = toBeTransformed.privacyRestrictions?.let { ArrayList(it) },
            genres = toBeTransformed.genreList,
            subGenres = toBeTransformed.subGenreList,
            hideHdBadge = !toBeTransformed.showPremiumBadge,
            assetGenre = toBeTransformed.genre,
            durationFormatted = toBeTransformed.duration,
            eventDurationSeconds = toBeTransformed.eventDurationInSeconds?.toLong() ?: 0L,
            assetDurationMs = toBeTransformed.durationInMilliseconds ?: 0L,
            uuid = toBeTransformed.uuid,
            assetResumePoint = toBeTransformed.streamPosition ?: 0L,
            eventStartTimeSeconds = toBeTransformed.eventStartTimeInSeconds?.toLong() ?: 0L,
            eventDisplayStartTimeSeconds = toBeTransformed.displayStartTime?.toLong() ?: 0L,
            airTimeStamp = toBeTransformed.airTimeStamp ?: -1,
            showTrailerCTA = toBeTransformed.railTemplate == "CONTINUE_WATCHING",
            campaign = toBeTransformed.assetCampaign ?: toBeTransformed.groupCampaign,
            year = toBeTransformed.year,
            accessRight = toBeTransformed.accessRight,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            eventYearMonthDay = toBeTransformed.eventMonthDay,
            isTrailer = toBeTransformed.type?.isTrailer ?: false,
            contentRatings = toBeTransformed.itemDynamicContentRatings,
            advisoryList = toBeTransformed.advisory?.toCollection(ArrayList()),
            targetAudience = toBeTransformed.targetAudience,
            endDateSecondsTimestamp = toBeTransformed.endDateSecondsTimestamp ?: 0.0,
            nodeId = toBeTransformed.nodeId,
            assetContentSegments = toBeTransformed.assetContentSegments,
            fanCriticRatings = toBeTransformed.fanCriticRatings,
            channelId = toBeTransformed.providerId,
            assetType = toBeTransformed.type,
        )
    }
}
