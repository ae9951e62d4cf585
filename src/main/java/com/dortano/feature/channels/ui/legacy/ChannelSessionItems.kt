package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import app.badging.ContentType2
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import app.cast.model.RailSource
import com.selnelix.domain.common.ContentType
import com.dortano.feature.channels.ui.imageUrl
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
 * Builds the playback session for a linear channel: the content id is the channel's service key,
 * and ratings and the programme start come from the current schedule item.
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
    // Several arguments are passed positionally as null, so the order of the unnamed slots has to
    // match the CoreOvpSessionItem constructor exactly.
    return CoreSessionItem.CoreOvpSessionItem(
        contentId = channel.serviceKey,
        parentalControlId = null,
        seriesId = null,
        null,
        contentIdType = CoreOvpContentIdType.ASSET_ID,
        contentType = ContentType.TYPE_LINEAR,
        adInfo = AdInfo(
            shouldApplyCoppa = shouldApplyCoppa,
            null,
            sponsor = sponsor,
            campId = campaignTrackingId,
            playlist = AdInfo.Playlist(
                channel.name.orEmpty(),
                channel.rank ?: 0,
            ),
        ),
        ageRating = scheduleItem.data.ageRating?.display,
        null,
        channel.tags,
        null,
        null,
        assetMetadata = scheduleItem.buildLinearAssetMetadata(
            channelName = channel.name.orEmpty(),
            channelId = channel.id,
            videoInitiate = videoInitiate,
            sectionNavigation = channel.sectionNavigation,
        ),
        privacyRestrictions = channel.privacyRestrictions,
        targetAudience = TargetAudience(
            rating = scheduleItem.data.ageRating?.display.orEmpty(),
            pictogram = "",
            ratingSystemLogo = scheduleItem.data.ageRating?.ratingSystemLogo,
            ratingSystemDescription = scheduleItem.data.ageRating?.ratingSystemDescription,
        ),
        contentSegments = channel.contentSegments,
        hudType = hudType,
        seekableInfo = SeekableInfo(
            startTimeInMilliseconds = scheduleItem.duration.toMillis(),
        ),
        hudMetadata = channel.toLinearHudMetadata(scheduleItem),
        playbackType = CorePlaybackType.Linear,
        playbackOrigin = PlaybackOrigin.Channels(
            channelId = channel.id,
            assetId = scheduleItem.name,
        ),
    )
}

/**
 * Builds the playback session for a VOD channel item; unlike the linear build, privacy
 * restrictions and content segments come from the schedule item, not from the channel.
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
    // The content id type is always PROVIDER_VARIANT_ID here, even when contentId falls back to an
    // empty string because both ids are missing.
    return CoreSessionItem.CoreOvpSessionItem(
        // Falls back to the provider variant id when there is no content id
        contentId = scheduleItem.data.contentId.ifEmpty { scheduleItem.data.providerVariantId.orEmpty() },
        parentalControlId = scheduleItem.data.providerVariantId,
        seriesId = scheduleItem.data.providerSeriesId,
        null,
        contentIdType = CoreOvpContentIdType.PROVIDER_VARIANT_ID,
        contentType = scheduleItem.data.type.toContentType(),
        adInfo = AdInfo(
            shouldApplyCoppa = shouldApplyCoppa,
            null,
            sponsor = sponsor,
            campId = campaignTrackingId,
            playlist = AdInfo.Playlist(
                channel.name.orEmpty(),
                channel.rank ?: 0,
            ),
        ),
        ageRating = scheduleItem.data.ageRating?.display,
        null,
        channel.tags,
        null,
        null,
        assetMetadata = scheduleItem.buildVodAssetMetadata(
            channel = channel,
            videoInitiate = videoInitiate,
            sectionNavigation = channel.sectionNavigation,
        ),
        privacyRestrictions = scheduleItem.data.privacyRestrictions,
        targetAudience = TargetAudience(
            rating = scheduleItem.data.ageRating?.display.orEmpty(),
            pictogram = scheduleItem.data.ageRating?.pictogram,
            ratingSystemLogo = scheduleItem.data.ageRating?.ratingSystemLogo,
            ratingSystemDescription = scheduleItem.data.ageRating?.ratingSystemDescription,
        ),
        contentSegments = scheduleItem.data.contentSegments,
        hudType = hudType,
        seekableInfo = SeekableInfo(
            startTimeInMilliseconds = scheduleItem.duration.toMillis(),
        ),
        hudMetadata = channel.toVodHudMetadata(
            scheduleItem,
            hasNextItem = hasNextItem,
            hasPreviousItem = hasPreviousItem,
        ),
        playbackType = CorePlaybackType.Vod,
        playbackOrigin = PlaybackOrigin.Channels(
            channelId = channel.id,
            assetId = scheduleItem.name,
        ),
    )
}

/**
 * For linear items the series title is always the programme title, and the episode title is set to
 * the same title only for episodes, otherwise null.
 */
private fun LinearChannelScheduleItem.buildLinearAssetMetadata(
    channelName: String,
    channelId: String,
    videoInitiate: AssetMetadata.VideoInitiate,
    sectionNavigation: String?,
) = AssetMetadata.LiveAssetMetadata(
    title = data.title,
    null,
    null,
    videoExperience = AssetMetadata.VideoExperience.CHANNELS,
    null,
    videoInitiate = videoInitiate,
    null,
    null,
    seriesMetadata = AssetMetadata.SeriesMetadata(
        null,
        episodeTitle = data.title.takeIf { data.type == ContentType2.Episode },
        seriesTitle = data.title,
        seasonNumber = data.seasonNumber,
        episodeNumber = data.episodeNumber,
    ),
    null,
    channelName = channelName,
    null,
    imageUrl = imageUrl(data),
    channelId = channelId,
    source = RailSource.LINEAR.value,
    null,
    programStartTime = startTime,
    null,
    null,
    sectionNavigation = sectionNavigation,
    programStartTimeEpoch = startTime.epochSecond,
    deeplinkUrl = data.deepLink,
)

/**
 * VOD metadata puts the channel name in the programme and episode title fields, while the item's
 * own title goes in title and programmeTime.
 */
private fun VodChannelScheduleItem.buildVodAssetMetadata(
    channel: ChannelItem,
    videoInitiate: AssetMetadata.VideoInitiate,
    sectionNavigation: String?,
): AssetMetadata.VodAssetMetadata {
    // Episodes take their episode name as the title; every other type takes the item title, which
    // may be null and becomes empty in programmeTime.
    val title = if (data.type == ContentType2.Episode) data.episodeName else data.title
    // genres takes only the first genre entry's list, while subGenres flattens the subgenres of
    // all entries; for example, entries [A,B]/[x] and [C]/[y,z] give genres [A,B] and subGenres
    // [x,y,z].
    return AssetMetadata.VodAssetMetadata(
        title = title,
        null,
        channelName = channel.name,
        videoExperience = AssetMetadata.VideoExperience.CHANNELS,
        null,
        videoInitiate = videoInitiate,
        genres = data.genreList.map { it.genre ?: listOf() }.firstOrNull() ?: listOf(),
        subGenres = data.genreList.flatMap { it.subgenre ?: listOf() },
        seriesMetadata = AssetMetadata.SeriesMetadata(
            null,
            episodeTitle = data.episodeName.takeIf { data.type == ContentType2.Episode },
            seriesTitle = data.title,
            seasonNumber = data.seasonNumber,
            episodeNumber = data.episodeNumber,
        ),
        programmeTitle = channel.name,
        episodeTitle = channel.name,
        imageLight = channel.logo?.light,
        imageDark = channel.logo?.dark,
        channelId = channel.id,
        source = RailSource.VOD_CHANNELS.value,
        secondaryGenre = data.genreList.firstOrNull()?.genre?.toString(),
        programStartTime = startTime,
        null,
        null,
        sectionNavigation = sectionNavigation,
        duration = duration.toMillis(),
        programmeTime = title.orEmpty(),
    )
}

/**
 * Maps each ContentType2 value one to one onto ContentType; since the when is exhaustive and has
 * no else, a new ContentType2 value will not compile until a branch is added here.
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
