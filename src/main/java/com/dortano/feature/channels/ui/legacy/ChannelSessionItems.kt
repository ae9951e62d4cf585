/*
 * Turns a channel and one of its schedule items into a player session item, with one builder for
 * linear channels and one for VOD channels. Both builders fill the same CoreOvpSessionItem shape:
 * ad info whose playlist comes from the channel name and rank, age-rating fields and seekable
 * length from the schedule item, HUD metadata, and a Channels origin carrying both the channel id
 * and the schedule item id. Asset metadata comes from a private extension for each kind. The
 * linear path identifies the stream by the channel's service key. The VOD path identifies the
 * programme by content id or provider variant id, and maps its content type through toContentType.
 */
package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import app.badging.ContentType2
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import com.selnelix.domain.common.ContentType
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import playback.mode.PlaybackMode

/**
 * Builds a linear session item. The asset id is the channel's service key, typed as ASSET_ID, and
 * the content type is TYPE_LINEAR whatever the schedule item's own type is. Privacy restrictions
 * and content segments are taken from the channel, not the schedule item. A missing channel name
 * becomes an empty playlist name, and a missing rank becomes 0. The target audience pictogram is
 * an empty string here, while the VOD builder passes null. Sponsor and campaign tracking id stay
 * null unless the caller supplies them.
 */
public fun buildLinearSessionItem(
    channel: ChannelItem.LinearChannel,
    scheduleItem: LinearChannelScheduleItem,
    hudType: PlaybackMode,
    videoInitiate: AssetMetadata.VideoInitiate,
    sponsor: String? = null,
    campaignTrackingId: String? = null,
    shouldApplyCoppa: Boolean,
): CoreSessionItem.CoreOvpSessionItem {
    // Seeking is bounded by the scheduled slot length in milliseconds, so a 30-minute slot gives a
    // seekable length of 1,800,000. The origin keeps both ids so the session can be traced back to
    // its channel and slot.
    return CoreSessionItem.CoreOvpSessionItem(
        assetId = channel.serviceKey,
        providerVariantId = null,
        providerSeriesId = null,
        nodeId = null,
        coreOVPType = CoreOvpContentIdType.ASSET_ID,
        contentType = ContentType.TYPE_LINEAR,
        adInfo = AdInfo(
            coppaApplies = shouldApplyCoppa,
            brand = null,
            sponsorName = sponsor,
            campaignTrackingId = campaignTrackingId,
            playlist = AdInfo.Playlist(
                channel.name.orEmpty(),
                channel.rank ?: 0,
            ),
        ),
        tvParentalGuideline = scheduleItem.data.ageRating?.display,
        dynamicContentRatings = null,
        classification = channel.classification,
        url = null,
        pdpUrl = null,
        assetMetadata = scheduleItem.buildLinearAssetMetadata(
            channelName = channel.name.orEmpty(),
            channelId = channel.id.value,
            videoInitiate = videoInitiate,
            sectionNavigation = channel.sectionNavigation,
        ),
        privacyRestrictions = channel.privacyRestrictions,
        targetAudience = TargetAudience(
            id = scheduleItem.data.ageRating?.display.orEmpty(),
            pictogram = "",
            ratingSystemLogo = scheduleItem.data.ageRating?.ratingSystemLogo,
            ratingSystemDescription = scheduleItem.data.ageRating?.ratingSystemDescription,
        ),
        assetContentSegments = channel.contentSegments,
        hudType = hudType,
        seekableInfo = SeekableInfo(scheduleItem.duration.toMillis()),
        hudMetadata = toLinearHudMetadata(channel, scheduleItem),
        skipIntroMarkers = null,
        corePlaybackType = CorePlaybackType.Linear,
        origin = PlaybackOrigin.Channels(
            channelId = channel.id.value,
            scheduledItemId = scheduleItem.id.value,
        ),
    )
}

/**
 * Builds a VOD session item. hasNextItem and hasPreviousItem are used only for the HUD metadata.
 * Unlike the linear builder, privacy restrictions, content segments and the content type all come
 * from the schedule item's data. The id type is PROVIDER_VARIANT_ID even when the asset id holds a
 * content id.
 */
public fun buildVodSessionItem(
    channel: ChannelItem.VodChannel,
    scheduleItem: VodChannelScheduleItem,
    hasNextItem: Boolean,
    hasPreviousItem: Boolean,
    hudType: PlaybackMode,
    sponsor: String? = null,
    campaignTrackingId: String? = null,
    videoInitiate: AssetMetadata.VideoInitiate,
    shouldApplyCoppa: Boolean,
): CoreSessionItem.CoreOvpSessionItem {
    // ifEmpty only reacts to an empty content id, not a missing one. If the content id is empty
    // and the provider variant id is null, the asset id ends up as an empty string.
    return CoreSessionItem.CoreOvpSessionItem(
        // Falls back to the provider variant id when there is no content id
        assetId = scheduleItem.data.contentId.ifEmpty { scheduleItem.data.providerVariantId.orEmpty() },
        providerVariantId = scheduleItem.data.providerVariantId,
        providerSeriesId = scheduleItem.data.providerSeriesId,
        nodeId = null,
        coreOVPType = CoreOvpContentIdType.PROVIDER_VARIANT_ID,
        contentType = scheduleItem.data.type.toContentType(),
        adInfo = AdInfo(
            coppaApplies = shouldApplyCoppa,
            brand = null,
            sponsorName = sponsor,
            campaignTrackingId = campaignTrackingId,
            playlist = AdInfo.Playlist(
                channel.name.orEmpty(),
                channel.rank ?: 0,
            ),
        ),
        tvParentalGuideline = scheduleItem.data.ageRating?.display,
        dynamicContentRatings = null,
        classification = channel.classification,
        url = null,
        pdpUrl = null,
        assetMetadata = scheduleItem.buildVodAssetMetadata(
            channel = channel,
            videoInitiate = videoInitiate,
            sectionNavigation = channel.sectionNavigation,
        ),
        privacyRestrictions = scheduleItem.data.privacyRestrictions,
        targetAudience = TargetAudience(
            id = scheduleItem.data.ageRating?.display.orEmpty(),
            pictogram = null,
            ratingSystemLogo = scheduleItem.data.ageRating?.ratingSystemLogo,
            ratingSystemDescription = scheduleItem.data.ageRating?.ratingSystemDescription,
        ),
        assetContentSegments = scheduleItem.data.contentSegments,
        hudType = hudType,
        seekableInfo = SeekableInfo(scheduleItem.duration.toMillis()),
        hudMetadata = toVodHudMetadata(
            channel,
            scheduleItem,
            hasNextItem = hasNextItem,
            hasPreviousItem = hasPreviousItem,
        ),
        skipIntroMarkers = null,
        corePlaybackType = CorePlaybackType.Vod,
        origin = PlaybackOrigin.Channels(
            channelId = channel.id.value,
            scheduledItemId = scheduleItem.id.value,
        ),
    )
}

/**
 * Builds live metadata from the schedule item. The item title fills the series name, and it fills
 * the episode title only when the item type is Episode; otherwise the episode title is null. No
 * genres, network or logos are set. The current content segment start is the schedule item's start
 * time in epoch seconds, so it marks the start of the slot, not the moment playback begins.
 */
private fun LinearChannelScheduleItem.buildLinearAssetMetadata(
    channelName: String,
    channelId: String,
    videoInitiate: AssetMetadata.VideoInitiate,
    sectionNavigation: String?,
) = AssetMetadata.LiveAssetMetadata(
    assetTitle = data.title,
    assetImageUrl = data.imageUrl,
    networkName = null,
    videoExperience = AssetMetadata.VideoExperience.CHANNELS,
    videoCuration = null,
    videoInitiate = videoInitiate,
    genreList = null,
    subGenreList = null,
    seriesMetadata = AssetMetadata.SeriesMetadata(
        null,
        episodeTitle = data.title.takeIf { data.type == ContentType2.Episode },
        seriesName = data.title,
        seasonNumber = data.seasonNumber,
        episodeNumber = data.episodeNumber,
    ),
    studioName = null,
    channelName = channelName,
    channelLogoUrlDark = null,
    channelLogoUrlLight = null,
    genres = null,
    startTime = startTime,
    playlistMetadata = null,
    assetAccessRight = null,
    sectionNavigation = sectionNavigation,
    providerId = null,
    currentContentSegmentEpochStartTimeInSeconds = startTime.epochSecond,
    programmeId = null,
)

/**
 * Builds VOD metadata. Both the network name and the channel name come from the channel, and the
 * logos come from the channel's dark and light variants. genreList takes only the first entry's
 * genres, while subGenreList merges the subgenres of every entry and skips null lists. For
 * example, entries with genres [Drama] and subgenres [A], then genres [Comedy] and subgenres [B,
 * C], give genreList [Drama], subGenreList [A, B, C], and genres set to the first entry's genre
 * list converted to a string. With no entries, both lists are empty and genres is null.
 */
private fun VodChannelScheduleItem.buildVodAssetMetadata(
    channel: ChannelItem,
    videoInitiate: AssetMetadata.VideoInitiate,
    sectionNavigation: String?,
): AssetMetadata.VodAssetMetadata {
    // The title may be null. assetTitle keeps the null, while programmeName turns it into an empty
    // string.
    val title = data.title
    return AssetMetadata.VodAssetMetadata(
        assetTitle = title,
        assetImageUrl = null,
        networkName = channel.name,
        videoExperience = AssetMetadata.VideoExperience.CHANNELS,
        videoCuration = null,
        videoInitiate = videoInitiate,
        genreList = data.genreList.map { it.genre ?: listOf() }.firstOrNull() ?: listOf(),
        subGenreList = data.genreList.flatMap { it.subgenre ?: listOf() },
        seriesMetadata = AssetMetadata.SeriesMetadata(
            null,
            episodeTitle = data.title.takeIf { data.type == ContentType2.Episode },
            seriesName = data.title,
            seasonNumber = data.seasonNumber,
            episodeNumber = data.episodeNumber,
        ),
        studioName = null,
        channelName = channel.name,
        channelLogoUrlDark = channel.logo?.dark,
        channelLogoUrlLight = channel.logo?.light,
        genres = data.genreList.firstOrNull()?.genre?.toString(),
        startTime = startTime,
        playlistMetadata = null,
        assetAccessRight = null,
        sectionNavigation = sectionNavigation,
        providerId = null,
        durationInMilliseconds = duration.toMillis(),
        programmeName = title.orEmpty(),
        uuid = null,
    )
}

/**
 * The when has no else branch, so every ContentType2 value needs its own mapping, and adding a
 * value breaks compilation until it is mapped here. Unknown maps to TYPE_UNKNOWN. Collection,
 * group, link, season and series map to catalogue types rather than playable asset types.
 */
public fun ContentType2.toContentType(): ContentType = when (this) {
    ContentType2.Episode -> ContentType.TYPE_ASSET_EPISODE
    ContentType2.Linear -> ContentType.TYPE_LINEAR
    ContentType2.LinearEpg -> ContentType.TYPE_LINEAR_EPG
    ContentType2.LinearSlot -> ContentType.TYPE_ASSET_LINEAR_SLOT
    ContentType2.Programme -> ContentType.TYPE_ASSET_PROGRAMME
    ContentType2.ShortformBlooper -> ContentType.TYPE_ASSET_SHORTFORM_BLOOPER
    ContentType2.ShortformClip -> ContentType.TYPE_ASSET_SHORTFORM_CLIP
    ContentType2.ShortformFeaturette -> ContentType.TYPE_ASSET_SHORTFORM_FEATURETTE
    ContentType2.ShortformNarrative -> ContentType.TYPE_ASSET_SHORTFORM_NARRATIVE
    ContentType2.ShortformPresentation -> ContentType.TYPE_ASSET_SHORTFORM_PRESENTATION
    ContentType2.ShortformPress -> ContentType.TYPE_ASSET_SHORTFORM_PRESS
    ContentType2.ShortformPromotion -> ContentType.TYPE_ASSET_SHORTFORM_PROMOTION
    ContentType2.ShortformTeaser -> ContentType.TYPE_ASSET_SHORTFORM_TEASER
    ContentType2.ShortformTheatrical -> ContentType.TYPE_ASSET_SHORTFORM_THEATRICAL
    ContentType2.SingleLiveEvent -> ContentType.TYPE_ASSET_SLE
    ContentType2.Collection -> ContentType.TYPE_COLLECTION
    ContentType2.Group -> ContentType.TYPE_CATALOGUE_GROUP
    ContentType2.Link -> ContentType.TYPE_CATALOGUE_LINK
    ContentType2.LiveTile -> ContentType.TYPE_ASSET_LIVE_TILE
    ContentType2.Season -> ContentType.TYPE_CATALOGUE_SEASON
    ContentType2.Series -> ContentType.TYPE_CATALOGUE_SERIES
    ContentType2.Unknown -> ContentType.TYPE_UNKNOWN
}
