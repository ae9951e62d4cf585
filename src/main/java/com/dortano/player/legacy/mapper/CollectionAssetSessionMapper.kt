/*
 * Turns a collection asset UI model into a player session item. toSessionItem resolves the content
 * type, derives a playback type from the stream type, then builds a download item or an OVP item
 * depending on isAssetDownloaded. Both branches share buildAssetMetadata, which picks live, event
 * or VOD metadata by playback type, and buildHudMetadata, which picks a HUD variant by content
 * type. Only the OVP branch consults the previous session item, for its privacy flag. The private
 * extensions at the end turn missing or negative numbers into zero and convert seconds to
 * milliseconds.
 */
package com.dortano.player.legacy.mapper

import airing.AiringType
import playback3.ProgramStatus
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import java.time.Instant
import java.util.concurrent.TimeUnit
import player.model.BadgeType
import playback.PlaybackMode
import streams.StreamType
import playback.session3.AssetSessionItemMapper
import sessionmapping.toCorePlaybackType

class CollectionAssetSessionMapper : AssetSessionItemMapper<CollectionAssetUiModel> {

    /**
     * previousSessionItem matters only in the OVP branch, through isPrivacyRestricted; the
     * download branch ignores it. In both branches a null contentId becomes orEmpty's result, and
     * a missing duration gives a seekable length of 0.
     */
    @Suppress("LongMethod")
    override fun toSessionItem(
        value: CollectionAssetUiModel,
        previousSessionItem: CoreSessionItem?,
        isAssetDownloaded: Boolean,
    ): CoreSessionItem {
        // A null type falls back to TYPE_UNKNOWN, which matches neither named case in
        // buildHudMetadata, so such assets get MovieVod HUD metadata.
        val contentType = value.type ?: ContentType.TYPE_UNKNOWN

        // The derived type drives assetMetadata in both branches, and for OVP items it also sets
        // videoType and playbackType.
        val type = toCorePlaybackType(
            streamType = StreamType.fromVideoType(contentType = contentType, eventStage = value.eventStage),
        )

        return if (isAssetDownloaded) {
            // Download items always use Vod mode and the Download playback type, whatever was
            // derived. However, assetMetadata is still built from the derived type, so a
            // downloaded asset whose stream maps to Linear gets live metadata. assetId falls back
            // to id whenever nodeId is blank, meaning empty or whitespace only.
            CoreSessionItem.CoreDownloadSessionItem(
                contentId = value.contentId.orEmpty(),
                providerVariantId = value.providerVariantId,
                providerSeriesId = value.providerSeriesId,
                certificate = value.certificate,
                contentType = contentType,
                assetMetadata = buildAssetMetadata(value, type),
                dynamicContentRatings = value.dynamicContentRatings,
                videoType = PlaybackMode.Vod,
                seekableInfo = SeekableInfo(value.durationInMilliseconds ?: 0L),
                hudMetadata = buildHudMetadata(value, contentType),
                skipIntroMarkers = value.skipIntroMarkers,
                playbackType = CorePlaybackType.Download,
                originalEndpoint = value.pdpEndpoint,
                assetId = if (value.nodeId.isBlank()) value.id else value.nodeId,
            )
        } else {
            // contentIdType is PROVIDER_VARIANT_ID only when providerVariantId is present,
            // otherwise ASSET_ID. The campaign fields are null when the asset has no
            // groupCampaign. The single classification is wrapped in a one-element list.
            CoreSessionItem.CoreOvpSessionItem(
                contentId = value.contentId.orEmpty(),
                providerVariantId = value.providerVariantId,
                providerSeriesId = value.providerSeriesId,
                assetId = if (value.nodeId.isBlank()) value.id else value.nodeId,
                contentIdType = if (value.providerVariantId == null) CoreOvpContentIdType.ASSET_ID else CoreOvpContentIdType.PROVIDER_VARIANT_ID,
                contentType = contentType,
                adInfo = AdInfo(
                    isCoppaRestricted = isPrivacyRestricted(value, previousSessionItem),
                    channelName = value.channelName,
                    campaignName = value.groupCampaign?.name,
                    campaignTrackingId = value.groupCampaign?.campaignTrackingId,
                    punchupId = null,
                ),
                certificate = value.certificate,
                brandId = null,
                classifications = listOf(value.classification),
                uri = value.endpoint,
                originalEndpoint = value.pdpEndpoint,
                assetMetadata = buildAssetMetadata(
                    asset = value,
                    playbackType = type,
                ),
                drmId = null,
                targetAudience = value.targetAudience,
                contentSegments = value.assetContentSegments,
                videoType = type.toVideoType(),
                seekableInfo = SeekableInfo(value.durationInMilliseconds ?: 0L),
                hudMetadata = buildHudMetadata(
                    asset = value,
                    contentType = contentType,
                ),
                skipIntroMarkers = value.skipIntroMarkers,
                playbackType = type,
                playbackOriginContainer = PlaybackOrigin.NBA,
            )
        }
    }

    /**
     * Only Linear gets a video experience, CHANNELS; every other type passes null. All three
     * variants use MANUAL initiate and the same series metadata.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun buildAssetMetadata(
        asset: CollectionAssetUiModel,
        playbackType: CorePlaybackType,
    ): AssetMetadata {
        val experience = when (playbackType) {
            CorePlaybackType.Linear -> AssetMetadata.VideoExperience.CHANNELS
            else -> null
        }
        // Linear selects live metadata and Sle selects event metadata. Every other playback type,
        // Download included, falls to VOD metadata.
        return when (playbackType) {
            CorePlaybackType.Linear -> {
                // The event start is used twice here: as airDate and, truncated to whole seconds,
                // as trackingId. For example, 90.7 s gives a trackingId of 90. A missing or
                // negative start gives epoch 0 for both, and a missing channel name gives an empty
                // contextTitle.
                AssetMetadata.LiveAssetMetadata(
                    title = asset.title.orEmpty(),
                    imageUrl = asset.itemImageUrl,
                    channelName = asset.channelName,
                    videoExperience = experience,
                    videoProvider = null,
                    initiate = AssetMetadata.VideoInitiate.MANUAL,
                    genres = asset.genreList,
                    subGenres = asset.subGenreList,
                    seriesMetadata = buildSeriesMetadata(asset),
                    destinationTitle = null,
                    contextTitle = asset.channelName.orEmpty(),
                    episodeTitle = null,
                    variantId = null,
                    language = asset.genre,
                    airDate = Instant.ofEpochSecond(asset.eventStartSeconds().toLong()),
                    ratings = null,
                    accessRight = asset.accessRight,
                    navigationPosition = asset.sectionNavigation,
                    groupId = asset.providerId,
                    trackingId = asset.eventStartSeconds().toLong(),
                    supplementsData = null,
                )
            }

            // Unlike live metadata, airDate here comes from airTimeStamp, falling back to epoch 0.
            // The event start, as an Instant, goes to eventStartTimeInMilliseconds, and trackingId
            // is the title rather than a number.
            CorePlaybackType.Sle -> {
                AssetMetadata.EventAssetMetadata(
                    title = asset.title.orEmpty(),
                    imageUrl = asset.itemImageUrl,
                    channelName = asset.channelName,
                    videoExperience = experience,
                    videoProvider = null,
                    initiate = AssetMetadata.VideoInitiate.MANUAL,
                    genres = asset.genreList,
                    subGenres = asset.subGenreList,
                    seriesMetadata = buildSeriesMetadata(asset),
                    destinationTitle = asset.channelName,
                    contextTitle = asset.channelName.orEmpty(),
                    episodeTitle = null,
                    variantId = null,
                    language = asset.genre,
                    airDate = Instant.ofEpochSecond(asset.airTimeStamp?.toLong() ?: 0L),
                    ratings = null,
                    accessRight = asset.accessRight,
                    navigationPosition = asset.sectionNavigation,
                    groupId = asset.providerId,
                    trackingId = asset.title.orEmpty(),
                    eventStartTimeInMilliseconds = Instant.ofEpochSecond(asset.eventStartSeconds().toLong()),
                    programId = asset.uuid,
                )
            }

            else -> {
                // Unlike the other two variants, airDate stays null when airTimeStamp is absent
                // instead of becoming epoch 0, and contextTitle keeps a possibly null channel
                // name.
                AssetMetadata.VodAssetMetadata(
                    title = asset.title.orEmpty(),
                    imageUrl = asset.itemImageUrl,
                    channelName = asset.channelName,
                    videoExperience = experience,
                    videoProvider = null,
                    initiate = AssetMetadata.VideoInitiate.MANUAL,
                    genres = asset.genreList,
                    subGenres = asset.subGenreList,
                    seriesMetadata = buildSeriesMetadata(asset),
                    destinationTitle = asset.channelName,
                    contextTitle = asset.channelName,
                    episodeTitle = null,
                    variantId = null,
                    language = asset.genre,
                    airDate = asset.airTimeStamp?.let { Instant.ofEpochSecond(it.toLong()) },
                    ratings = null,
                    accessRight = asset.accessRight,
                    navigationPosition = asset.sectionNavigation,
                    groupId = asset.providerId,
                    duration = asset.durationMillis(),
                    trackingId = asset.title.orEmpty(),
                    programId = asset.uuid,
                )
            }
        }
    }

    /**
     * A missing series name or episode title becomes an empty string, and a missing episode or
     * season number becomes 0. seriesId is passed through as is.
     */
    private fun buildSeriesMetadata(asset: CollectionAssetUiModel): AssetMetadata.SeriesMetadata {
        return AssetMetadata.SeriesMetadata(
            showId = asset.seriesId,
            seriesName = asset.seriesName.orEmpty(),
            episodeName = asset.episodeTitle.orEmpty(),
            episodeNumber = asset.episodeNumber ?: 0,
            seasonNumber = asset.seasonNumber ?: 0,
        )
    }

    /**
     * If there is no previous item, or it is not an OVP item, only the new asset's
     * privacyRestrictions decide the flag. Otherwise the previous OVP item decides, given the new
     * restrictions.
     */
    private fun isPrivacyRestricted(
        newAsset: CollectionAssetUiModel,
        previousSessionItem: CoreSessionItem?,
    ): Boolean =
        if (previousSessionItem == null || previousSessionItem !is CoreSessionItem.CoreOvpSessionItem) {
            newAsset.privacyRestrictions.hasCoppaRestriction()
        } else {
            // The is-check above smart-casts previousSessionItem, so isCoppaRestrictedSession can
            // be called on it here.
            previousSessionItem.isCoppaRestrictedSession(newAsset.privacyRestrictions)
        }

    /**
     * Episodes get TvShowVod titled by series name, SLE assets get Fer or Sle, and all other
     * content types get MovieVod. The episode and movie variants read itemDynamicContentRatings,
     * while both SLE variants read dynamicContentRatings. For movies, a critic rating percentage
     * that is not a whole-number string gives a null criticRating.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun buildHudMetadata(
        asset: CollectionAssetUiModel,
        contentType: ContentType,
    ): HudMetadata {
        return when (contentType) {
            // publishDate is the event start truncated to whole seconds and then scaled, so 12.9 s
            // becomes 12000 ms.
            ContentType.TYPE_ASSET_EPISODE ->
                HudMetadata.TvShowVod(
                    title = asset.seriesName.orEmpty(),
                    imageUrl = asset.itemImageUrl,
                    description = asset.synopsis,
                    targetAudience = asset.targetAudience?.id,
                    processedDynamicContentRatings = asset.itemDynamicContentRatings,
                    advisory = asset.advisory,
                    rawTargetAudience = asset.targetAudience,
                    episodeTitle = asset.episodeName.orEmpty(),
                    seasonNumber = asset.seasonNumber ?: 0,
                    episodeNumber = asset.episodeNumber ?: 0,
                    endpoint = asset.endpoint,
                    language = asset.genre,
                    duration = asset.durationMillis(),
                    publishDate = asset.eventStartSeconds().doubleSecondsToMillis(),
                )

            ContentType.TYPE_ASSET_SLE -> {
                // Fer needs both conditions: eventStage must equal REPLAY's string form, and the
                // airing type must parse as LIVE. A null eventStage is compared as an empty
                // string. Anything else falls to Sle.
                if (asset.eventStage.orEmpty() == ProgramStatus.REPLAY.toString() &&
                    AiringType.fromAiringType(asset.airingType) == AiringType.LIVE
                ) {
                    // duration is eventDurationInSeconds, clamped to 0 when missing or negative,
                    // then scaled; 5400 s gives 5400000 ms.
                    HudMetadata.Fer(
                        title = asset.title.orEmpty(),
                        imageUrl = asset.itemImageUrl,
                        description = asset.synopsis,
                        targetAudience = asset.targetAudience?.id,
                        processedDynamicContentRatings = asset.dynamicContentRatings,
                        featuredId = asset.uuid.orEmpty(),
                        endpoint = asset.endpoint,
                        duration = asset.eventDurationSeconds().secondsToMillis(),
                        language = asset.genre,
                        publishDate = asset.eventStartSeconds().doubleSecondsToMillis(),
                        eventEndTime = asset.displayStartTime?.toLong(),
                    )
                } else {
                    // The start time is converted with the same truncate-then-scale steps as
                    // publishDate elsewhere. publishTime keeps the raw clamped seconds as a
                    // Double, endDateTimestamp is in seconds clamped at 0, and
                    // eventEndTimeInMilliseconds is 0 when displayStartTime is absent.
                    HudMetadata.Sle(
                        title = asset.title.orEmpty(),
                        imageUrl = asset.itemImageUrl,
                        description = asset.synopsis,
                        targetAudience = asset.targetAudience?.id,
                        processedDynamicContentRatings = asset.dynamicContentRatings,
                        advisory = asset.advisory,
                        rawTargetAudience = asset.targetAudience,
                        programId = asset.uuid.orEmpty(),
                        channelName = asset.channelName.orEmpty(),
                        endpoint = asset.endpoint,
                        channelImageUrl = asset.channelLogoUrlLight,
                        eventStartTimeInMilliseconds = TimeUnit.SECONDS.toMillis(asset.eventStartSeconds().toLong()),
                        eventEndTimeInMilliseconds = asset.displayStartTime?.toLong() ?: 0L,
                        endDateTimestamp = asset.endDateSeconds(),
                        publishTime = asset.eventStartSeconds(),
                        eventDurationInSeconds = asset.eventDurationSeconds(),
                        duration = asset.eventDurationSeconds().secondsToMillis(),
                        language = asset.genre,
                        publishDate = asset.eventMonthDay,
                    )
                }
            }

            else ->
                HudMetadata.MovieVod(
                    title = asset.title.orEmpty(),
                    imageUrl = asset.itemImageUrl,
                    description = asset.synopsis,
                    targetAudience = asset.targetAudience?.id,
                    processedDynamicContentRatings = asset.itemDynamicContentRatings,
                    advisory = asset.advisory,
                    rawTargetAudience = asset.targetAudience,
                    criticRating = asset.criticRatingPercentage?.toIntOrNull(),
                    criticRatingImageUrl = asset.criticRatingIconUrl,
                    criticRatingBadge = asset.criticRatingIconType?.mapCriticRatingIcon(),
                    audienceRating = null,
                    endpoint = asset.endpoint,
                    language = asset.genre,
                    releaseYear = asset.year,
                    duration = asset.durationMillis(),
                    audienceScoreImageUrl = asset.itemFanRatingIconUrl,
                    publishDate = asset.eventStartSeconds().doubleSecondsToMillis(),
                )
        }
    }

    /**
     * A missing duration becomes 0 ms. Unlike the helpers below, a negative value is kept as it
     * is.
     */
    private fun CollectionAssetUiModel.durationMillis(): Long = durationInMilliseconds ?: 0L

    /**
     * A null or negative end date becomes 0.0 seconds; for example, -1.0 gives 0.0.
     */
    private fun CollectionAssetUiModel.endDateSeconds(): Double =
        endDateSecondsTimestamp?.takeIf { it >= 0 } ?: 0.0

    /**
     * A null or negative duration becomes 0, and toLong drops any fractional part.
     */
    private fun CollectionAssetUiModel.eventDurationSeconds(): Long =
        eventDurationInSeconds?.takeIf { it >= 0 }?.toLong() ?: 0L

    /**
     * A null or negative start becomes 0.0, so every date derived from it falls back to epoch 0.
     */
    private fun CollectionAssetUiModel.eventStartSeconds(): Double =
        eventStartTimeInSeconds?.takeIf { it >= 0 } ?: 0.0

    /**
     * Truncates before scaling, so sub-second parts are lost; 2.75 gives 2000.
     */
    private fun Double.doubleSecondsToMillis(): Long = toLong().secondsToMillis()

    /**
     * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping when the
     * product overflows.
     */
    private fun Long.secondsToMillis(): Long = TimeUnit.SECONDS.toMillis(this)

    /**
     * Called only for MovieVod badges, and a null icon type skips the call, leaving the badge
     * null. There is no else branch, so a new icon type needs a case here before it compiles.
     */
    private fun Rating.CriticRatingIconType.mapCriticRatingIcon(): BadgeType =
        when (this) {
            Rating.CriticRatingIconType.Splat -> BadgeType.Splat
            Rating.CriticRatingIconType.Fresh -> BadgeType.Fresh
            Rating.CriticRatingIconType.CertifiedFresh -> BadgeType.CertifiedFresh
        }

    private companion object
}
