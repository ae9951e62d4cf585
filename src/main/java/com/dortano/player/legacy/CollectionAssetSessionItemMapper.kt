/*
 * Converts a collection asset UI model into a core OVP session item for playlist playback. The
 * public extension picks the content ID type and builds the ad info, the HUD playlist data and the
 * seekable duration. It calls the private helper for the VOD asset metadata. The caller's
 * zero-based position becomes one-based in each field that reports it.
 */
package com.dortano.player.legacy

import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.AssetMetadata.VideoExperience
import com.dortano.player.legacy.model.session.AssetMetadata.VideoInitiate
import com.dortano.player.legacy.model.session.AssetMetadata.VodAssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import java.time.Instant
import playback.mode.PlaybackMode
import playback.session3.toCorePlaybackType
import app.cast.model.RailSource
import streams.StreamType

/**
 * position is a zero-based index into a playlist of itemsCount items. For example, position 0 of 3
 * is reported as 1, with auto-advance enabled and back disabled.
 */
fun CollectionAssetUiModel.toCoreOvpSessionItem(
    position: Int,
    itemsCount: Int,
    playlistName: String?,
    shouldApplyCoppa: Boolean,
    videoInitiate: VideoInitiate = VideoInitiate.AUTO_PLAY,
    hudType: PlaybackMode = PlaybackMode.None,
): CoreOvpSessionItem {
    // The same thumbnail URL feeds both the VOD metadata and the HUD playlist, so the two always
    // show the same image.
    val thumbnailUrl = images?.defaultUrl

    // A null content ID becomes an empty string, so assetId is never null.
    val assertId = contentId.orEmpty()
    // The provider variant ID is used only when it is present and the stream is not a preview. A
    // preview falls back to ASSET_ID even when a variant ID exists.
    val contentIdType = if (providerVariantId != null &&
        streamType != StreamType.PREVIEW
    ) {
        CoreOvpContentIdType.PROVIDER_VARIANT_ID
    } else {
        CoreOvpContentIdType.ASSET_ID
    }

    val playbackMetadata = buildVodAssetMetadata(
        thumbnailUrl = thumbnailUrl,
        videoInitiate = videoInitiate,
        playlistName = playlistName,
        position = position,
        itemsCount = itemsCount,
    )

    // autoEnabled is true only when a next item exists. At position 2 of 3, the check is 3 < 3,
    // which is false, and backEnabled is true.
    val hudPlaylist = HudMetadata.Playlist(
        currentName = title.orEmpty(),
        currentImageUrl = thumbnailUrl,
        playlistName = playlistName,
        position = position + 1,
        itemsCount = itemsCount,
        eventDurationSeconds = eventDurationTimeInSeconds?.toLong(),
        autoEnabled = position + 1 < itemsCount,
        backEnabled = position > 0,
    )

    // A null type falls back to TYPE_UNKNOWN for both contentType and the playback type
    // derivation. A null duration becomes 0 in seekableInfo but stays null in the asset metadata.
    return CoreOvpSessionItem(
        assetId = assertId,
        providerVariantId = providerVariantId,
        providerSeriesId = providerSeriesId,
        nodeId = id,
        coreOVPType = contentIdType,
        contentType = type ?: ContentType.TYPE_UNKNOWN,
        adInfo = AdInfo(
            coppaApplies = shouldApplyCoppa,
            brand = channelName,
            sponsorName = groupCampaign?.name,
            campaignTrackingId = groupCampaign?.campaignTrackingId,
            playlist = AdInfo.Playlist(
                identifier = playlistName,
                positionIn = position + 1,
            ),
        ),
        tvParentalGuideline = certificate,
        dynamicContentRatings = null,
        classification = listOfNotNull(classification),
        url = endpoint,
        pdpUrl = pdpEndpoint,
        assetMetadata = playbackMetadata,
        privacyRestrictions = privacyRestrictions,
        targetAudience = targetAudience,
        assetContentSegments = assetContentSegments,
        hudType = hudType,
        seekableInfo = SeekableInfo(
            durationInMilliseconds = durationInMilliseconds ?: 0,
        ),
        hudMetadata = hudPlaylist,
        skipIntroMarkers = skipIntroMarkers,
        corePlaybackType = StreamType.fromVideoType(
            streamType?.name,
            type ?: ContentType.TYPE_UNKNOWN,
            eventStage,
        ).toCorePlaybackType(),
        origin = PlaybackOrigin.Playlist,
    )
}

/**
 * Fills the VOD metadata with the playlist experience and context. Series metadata and curation
 * are always left null.
 */
private fun CollectionAssetUiModel.buildVodAssetMetadata(
    thumbnailUrl: String?,
    videoInitiate: VideoInitiate,
    playlistName: String?,
    position: Int,
    itemsCount: Int,
): VodAssetMetadata {
    // Genres are joined with ", ". A null list gives null genres rather than an empty string.
    val genre = genreList?.joinToString(
        separator = ", ",
    )

    // The local value shadows the model property, so this is used to read the model's raw value,
    // which is taken as epoch seconds.
    val airTimeStamp: Instant? = this.airTimeStamp?.let {
        Instant.ofEpochSecond(it.toLong())
    }

    // Network, studio and channel names all come from channelName. A null playlist name becomes an
    // empty title.
    return VodAssetMetadata(
        assetTitle = title.orEmpty(),
        assetImageUrl = thumbnailUrl,
        channelName = channelName,
        videoExperience = VideoExperience.PLAYLIST,
        videoCuration = null,
        videoInitiate = videoInitiate,
        genreList = genreList,
        subGenreList = subGenreList,
        seriesMetadata = null,
        networkName = channelName,
        studioName = channelName,
        channelLogoUrlDark = channelLogoUrlDark,
        channelLogoUrlLight = channelLogoUrlLight,
        contextIdentifier = railId,
        contextType = RailSource.PLAYLIST.value,
        genres = genre,
        startTime = airTimeStamp,
        playlistMetadata = AssetMetadata.PlaylistMetadata(
            playlistTitle = playlistName.orEmpty(),
            playlistPosition = position + 1,
            playlistClipTotal = itemsCount,
        ),
        assetAccessRight = accessRight,
        sectionNavigation = sectionNavigation,
        providerId = providerId,
        durationInMilliseconds = durationInMilliseconds,
        programmeName = title.orEmpty(),
        uuid = uuid,
    )
}
