/*
 * Converts a collection item into the collection asset UI model in one transform call, mostly by
 * copying fields one to one. The item's type string is parsed once into a ContentType that then
 * drives three things: the stream type, the shortform flag passed to resolveContentId for oceanId,
 * and the model's own type. The injected SeriesPrivacyMerger is the only collaborator and is
 * called once per item. The mapper keeps no other state, so calls do not depend on each other.
 */
package app.collection.mapper

import collection.CollectionItem
import com.selnelix.domain.common.ChannelKind
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger
import app.content3.resolveContentId
import streams.StreamType
import util.genre.lastGenre

/**
 * Holds the injected SeriesPrivacyMerger, which is used once per transform. It is always called
 * with no rail restrictions. The item's own privacy restrictions are passed as the downloaded
 * ones, copied into a new ArrayList, or null when the item has none.
 */
class CollectionAssetUiMapper(
    private val privacyRestrictionProvider: SeriesPrivacyMerger,
) : Transformer<CollectionItem, CollectionAssetUiModel>() {
    /**
     * programmeId, videoType, movieNodeId, serviceVariantId, hd and chromecastUrl are always null
     * here. startTime and eventStartTimeInSeconds both come from eventStartTimeInSeconds.
     * talviTia repeats certificate. pdpEndpoint falls back to endpoint when the item has
     * none.
     */
    override fun transform(toBeTransformed: CollectionItem): CollectionAssetUiModel {
        // Parsed before the constructor call because three arguments need the same ContentType.
        // Parsing it once keeps streamType, oceanId and type consistent with each other.
        val type = ContentType.fromString(toBeTransformed.type)
        // Most arguments are copied as is, and a few are adapted. A null nodeId becomes an empty
        // string. channelType is looked up through ChannelKind.fromValue only when present and
        // otherwise stays null. durationMilliseconds is converted with toLong, keeping null as
        // null. genre is lastGenre over genres. posterUrl is read from images and is null whenever
        // images is null. oceanId is resolved from contentId, providerVariantId and the shortform
        // flag. Example: nodeId null, channelType null and durationMilliseconds 90000 give an
        // empty nodeId, channelType null and durationInMilliseconds 90000L.
        return CollectionAssetUiModel(
            title = toBeTransformed.title,
            synopsis = toBeTransformed.synopsis,
            classification = toBeTransformed.classification,
            streamType = StreamType.fromVideoType(toBeTransformed.videoType, type, toBeTransformed.eventStage),
            airingType = toBeTransformed.airingType,
            tileImageUrl = toBeTransformed.tileImageUrl,
            tileImagePlaceHolderUrl = toBeTransformed.tileFallbackUrl,
            sectionNavigation = toBeTransformed.sectionNavigation,
            serviceKey = toBeTransformed.serviceKey,
            programmeId = null,
            identifier = toBeTransformed.id,
            uuid = toBeTransformed.uuid,
            nodeId = toBeTransformed.nodeId.orEmpty(),
            linkType = toBeTransformed.linkType,
            channelName = toBeTransformed.channelName,
            channelLogoStyle = toBeTransformed.channelLogoStyle,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            videoType = null,
            contentId = toBeTransformed.contentId,
            upcoming = toBeTransformed.upcoming,
            startTime = toBeTransformed.eventStartTimeInSeconds,
            eventStartTimeInSeconds = toBeTransformed.eventStartTimeInSeconds,
            airTimeStamp = toBeTransformed.airTimeStamp,
            accessibilityLabel = toBeTransformed.accessibilityLabel,
            pdpEndpoint = toBeTransformed.pdpEndpoint ?: toBeTransformed.endpoint,
            pdpEpisodeTitle = toBeTransformed.pdpEpisodeTitle,
            seasonAsString = toBeTransformed.seasonAsString,
            genreList = toBeTransformed.genreList,
            subGenreList = toBeTransformed.subGenreList,
            episodeTitle = toBeTransformed.episodeTitle,
            episodeName = toBeTransformed.episodeName,
            episodeNumber = toBeTransformed.episodeNumber,
            seriesName = toBeTransformed.seriesName,
            endpoint = toBeTransformed.endpoint,
            movieNodeId = null,
            genre = lastGenre(toBeTransformed.genres),
            cast = toBeTransformed.cast,
            providerSeriesId = toBeTransformed.providerSeriesId,
            providerVariantId = toBeTransformed.providerVariantId,
            serviceVariantId = null,
            hd = null,
            oceanId = resolveContentId(
                contentId = toBeTransformed.contentId,
                providerVariantId = toBeTransformed.providerVariantId,
                isShortform = type.isShortform()
            ),
            chromecastUrl = null,
            durationAsString = toBeTransformed.durationAsString,
            seasonNumber = toBeTransformed.seasonNumber,
            seriesUuid = toBeTransformed.seriesUuid,
            seriesId = toBeTransformed.seriesId,
            images = toBeTransformed.images,
            eventStage = toBeTransformed.eventStage,
            channelType = toBeTransformed.channelType?.let { ChannelKind.fromValue(it) },
            displayStartTime = toBeTransformed.displayStartTime,
            streamPosition = toBeTransformed.streamPosition,
            progress = toBeTransformed.progress,
            badging = toBeTransformed.badging,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            fanCriticRatings = toBeTransformed.fanCriticRatings,
            assetPdpAvailabilityInfo = toBeTransformed.assetPdpAvailabilityInfo,
            accessChannel = toBeTransformed.accessChannel,
            accessRight = toBeTransformed.accessRight,
            advisory = toBeTransformed.advisory,
            audioDescription = toBeTransformed.audioDescription,
            availabilityInfo = toBeTransformed.availabilityInfo,
            certificate = toBeTransformed.certificate,
            durationInMilliseconds = toBeTransformed.durationMilliseconds?.toLong(),
            dynamicContentRatings = toBeTransformed.dynamicContentRatings,
            endDateSecondsTimestamp = toBeTransformed.endDateSecondsTimestamp,
            eventDurationTimeInSeconds = toBeTransformed.eventDurationTimeInSeconds,
            eventMonthDay = toBeTransformed.eventMonthDay,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            year = toBeTransformed.year,
            fanRatingPercentage = toBeTransformed.fanRatingPercentage,
            fanRatingIconUrl = toBeTransformed.fanRatingIconUrl,
            gracenoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.graceNoteSeriesId,
            targetAudience = toBeTransformed.targetAudience,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            isNow = toBeTransformed.isNow,
            nowAndNextUrl = toBeTransformed.nowAndNextUrl,
            privacyRestrictions = privacyRestrictionProvider.mergePrivacyRestrictions(
                railSeriesPrivacyRestrictions = null,
                downloadedSeriesPrivacyRestrictions = toBeTransformed.privacyRestrictions?.let { ArrayList(it) }
            ),
            startOfCredits = toBeTransformed.startOfCredits,
            smartCallToAction = toBeTransformed.smartCallToAction,
            posterUrl = toBeTransformed.images?.posterUrl,
            talviTia = toBeTransformed.certificate,
            type = type,
        )
    }
}
