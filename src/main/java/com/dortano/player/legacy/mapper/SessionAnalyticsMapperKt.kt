/*
 * Converts a playback session item, either downloaded or streamed through OVP, into a
 * VideoMetadata analytics record. Each public converter first picks a base record by the concrete
 * AssetMetadata subtype (VOD, live or event) using the private mappers below. It then fills the
 * shared fields in one apply block: network, experience, curation, airdate, genres, series,
 * duration, sub type and sports data. The two converters repeat the same steps, except that they
 * source genres differently and only the OVP path sets a sponsor. Missing strings fall back to
 * "N/A".
 */
package com.dortano.player.legacy.mapper

import app.metadata.model.ChannelProgrammeMetadata
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import java.time.Instant
import java.util.Date

/**
 * Linear playback takes only the first classification entry as the genre. Other playback types
 * join genreList with the default ", " separator, so ["Drama","Crime"] becomes "Drama, Crime". A
 * null result (empty classification or null genreList) becomes "N/A", but an empty genreList
 * yields "".
 */
private fun joinOvpGenres(item: CoreSessionItem.CoreOvpSessionItem): String {
    val genreList = if (item.playbackType == CorePlaybackType.Linear) {
        item.classification.firstOrNull()
    } else {
        item.assetMetadata.genreList?.toList()?.joinToString {
            it
        }
    }
    return genreList ?: "N/A"
}

/**
 * Clip and Preview playback always count as ShortForm whatever the content type, so a clip of an
 * episode is never FullEpisodePlayer. Otherwise the content type decides, and any unlisted type
 * maps to None.
 */
private fun resolveContentCategory(item: CoreSessionItem, contentType: ContentType) = when (item.playbackType) {
    CorePlaybackType.Clip, CorePlaybackType.Preview -> VideoMetadata.SubType.ShortForm
    else -> when (contentType) {
        ContentType.TYPE_ASSET_PROGRAMME -> VideoMetadata.SubType.Movie
        ContentType.TYPE_ASSET_EPISODE -> VideoMetadata.SubType.FullEpisodePlayer
        ContentType.TYPE_LINEAR, ContentType.TYPE_WATCH_LIVE -> VideoMetadata.SubType.ExclusiveChannel
        else -> VideoMetadata.SubType.None
    }
}

/**
 * Checks the same two content types that resolveContentCategory maps to ExclusiveChannel.
 */
fun CoreSessionItem.CoreOvpSessionItem.isLiveChannel(): Boolean {
    return contentType == ContentType.TYPE_LINEAR || contentType == ContentType.TYPE_WATCH_LIVE
}

/**
 * Throws IllegalArgumentException when assetMetadata is not one of the three handled subtypes,
 * before any field is set.
 */
fun CoreSessionItem.CoreDownloadSessionItem.toDownloadAnalytics(
    affiliateSubBrandName: String?,
): VideoMetadata {
    val metadata = assetMetadata
    return when (metadata) {
        is AssetMetadata.VodAssetMetadata -> {
            metadata.toVodMetadata()
        }

        is AssetMetadata.LiveAssetMetadata -> {
            metadata.toLiveMetadata()
        }

        is AssetMetadata.EventAssetMetadata -> {
            metadata.toEventMetadata()
        }

        else -> {
            throw IllegalArgumentException("Invalid assetMetadata type")
        }
    }.apply {
        // Linear playback reports the channel name as the network, because the asset's networkName
        // is only used for other playback types.
        networkName = if (playbackType == CorePlaybackType.Linear) {
            assetMetadata.channelName ?: "N/A"
        } else {
            // Use networkName if available, otherwise N/A
            assetMetadata.networkName ?: "N/A"
        }

        videoExperience = assetMetadata.videoExperience?.type ?: "N/A"

        videoInitiate = assetMetadata.videoInitiate.value

        videoCuration = assetMetadata.videoCuration?.toCurationType()

        tvAirdate = assetMetadata.startTime?.toDate()

        subBrandName = affiliateSubBrandName

        genre = joinDownloadGenres()

        subGenre = downloadSubGenres()

        // Sle, Fer, Clip and Preview carry only the asset title as the series name. Other types
        // check in order: programme content uses the title as the series name; Linear playback
        // with a null or empty series name uses the title as both episode and series; anything
        // else copies the asset's series data, or null if it has none.
        seriesMetadata = when (playbackType) {
            CorePlaybackType.Sle,
            CorePlaybackType.Fer,
            CorePlaybackType.Clip,
            CorePlaybackType.Preview,
            -> {
                VideoMetadata.SeriesMetadata(seriesName = assetMetadata.assetTitle)
            }

            else -> {
                val seriesName = assetMetadata.seriesMetadata?.seriesName
                when {
                    this@toDownloadAnalytics.contentType == ContentType.TYPE_ASSET_PROGRAMME -> {
                        VideoMetadata.SeriesMetadata(seriesName = assetMetadata.assetTitle)
                    }

                    playbackType == CorePlaybackType.Linear &&
                            (seriesName == null || seriesName.isEmpty()) -> {
                        VideoMetadata.SeriesMetadata(
                            episodeTitle = assetMetadata.assetTitle,
                            seriesName = assetMetadata.assetTitle,
                        )
                    }
                    else -> assetMetadata.seriesMetadata?.toSeriesInfo()
                }
            }
        }

        // Sle playback leaves durationInMilliseconds as the base mapper left it. Other types copy
        // the seekable duration, which may be null.
        if (playbackType != CorePlaybackType.Sle) {
            durationInMilliseconds = seekableInfo?.durationInMilliseconds
        }

        // isFullEpisode is derived from the same computed sub type, so the two fields cannot
        // disagree.
        val subType = resolveContentCategory(this@toDownloadAnalytics, this@toDownloadAnalytics.contentType)
        isFullEpisode = subType == VideoMetadata.SubType.FullEpisodePlayer
        this.subType = subType

        // A new SportsMetadata is always assigned. It is filled only when genreList holds the
        // exact, case-sensitive "Sports" entry: category takes the first sub-genre, if any, and
        // league takes genres.
        sportsMetadata = VideoMetadata.SportsMetadata().apply {
            if (assetMetadata.genreList?.contains("Sports") == true) {
                assetMetadata.subGenreList?.let {
                    it.firstOrNull()?.let { subcategory ->
                        category = subcategory
                    }
                }

                league = assetMetadata.genres
            }
        }
    }
}

fun CoreSessionItem.CoreOvpSessionItem.toOvpAnalytics(
    affiliateSubBrandName: String?,
): VideoMetadata {
    val metadata = assetMetadata
    return when (metadata) {
        is AssetMetadata.VodAssetMetadata -> {
            metadata.toVodMetadata()
        }

        is AssetMetadata.LiveAssetMetadata -> {
            metadata.toLiveMetadata()
        }

        is AssetMetadata.EventAssetMetadata -> {
            metadata.toEventMetadata()
        }

        else -> {
            throw IllegalArgumentException("Invalid assetMetadata type")
        }
    }.apply {
        networkName = if (playbackType == CorePlaybackType.Linear) {
            assetMetadata.channelName ?: "N/A"
        } else {
            // Use networkName if available, otherwise N/A
            assetMetadata.networkName ?: "N/A"
        }

        videoExperience = assetMetadata.videoExperience?.type ?: "N/A"

        videoInitiate = assetMetadata.videoInitiate.value

        videoCuration = assetMetadata.videoCuration?.toCurationType()

        tvAirdate = assetMetadata.startTime?.toDate()

        subBrandName = affiliateSubBrandName

        // Uses the top-level helper rather than an extension, because the Linear branch needs
        // classification from the session item.
        genre = joinOvpGenres(this@toOvpAnalytics)

        subGenre = ovpSubGenres()

        seriesMetadata = when (playbackType) {
            CorePlaybackType.Sle,
            CorePlaybackType.Fer,
            CorePlaybackType.Clip,
            CorePlaybackType.Preview,
            -> {
                VideoMetadata.SeriesMetadata(seriesName = assetMetadata.assetTitle)
            }

            else -> {
                val seriesName = assetMetadata.seriesMetadata?.seriesName
                when {
                    this@toOvpAnalytics.contentType == ContentType.TYPE_ASSET_PROGRAMME -> {
                        VideoMetadata.SeriesMetadata(seriesName = assetMetadata.assetTitle)
                    }

                    playbackType == CorePlaybackType.Linear &&
                            (seriesName == null || seriesName.isEmpty()) -> {
                        VideoMetadata.SeriesMetadata(
                            episodeTitle = assetMetadata.assetTitle,
                            seriesName = assetMetadata.assetTitle,
                        )
                    }
                    else -> assetMetadata.seriesMetadata?.toSeriesInfo()
                }
            }
        }

        if (playbackType != CorePlaybackType.Sle) {
            durationInMilliseconds = seekableInfo?.durationInMilliseconds
        }

        val subType = resolveContentCategory(this@toOvpAnalytics, this@toOvpAnalytics.contentType)
        isFullEpisode = subType == VideoMetadata.SubType.FullEpisodePlayer
        this.subType = subType

        sportsMetadata = VideoMetadata.SportsMetadata().apply {
            if (assetMetadata.genreList?.contains("Sports") == true) {
                assetMetadata.subGenreList?.let {
                    it.firstOrNull()?.let { subcategory ->
                        category = subcategory
                    }
                }

                league = assetMetadata.genres
            }
        }

        // Only the OVP path records a sponsor, since download items are not read for ad info here.
        videoSponsor = adInfo.sponsorName
    }
}

/**
 * The event name becomes the programme name. offerStart is reduced to whole epoch seconds for the
 * segment start, while startTime gives the programme start date.
 */
private fun AssetMetadata.EventAssetMetadata.toEventMetadata(): ChannelProgrammeMetadata {
    return ChannelProgrammeMetadata().apply {
        channelName = this@toEventMetadata.channelName
        studioName = this@toEventMetadata.studioName
        programmeName = this@toEventMetadata.eventName
        currentContentSegmentEpochStartTimeInSeconds = this@toEventMetadata.offerStart?.epochSecond
        programmeStarted = this@toEventMetadata.startTime?.toDate()
        programmeId = this@toEventMetadata.uuid
    }
}

/**
 * Live assets have no separate studio here, so the channel name fills both channelName and
 * studioName.
 */
private fun AssetMetadata.LiveAssetMetadata.toLiveMetadata(): ProgrammeMetadata {
    return ProgrammeMetadata().apply {
        channelName = this@toLiveMetadata.channelName
        studioName = this@toLiveMetadata.channelName
        currentContentSegmentEpochStartTimeInSeconds = this@toLiveMetadata.currentContentSegmentEpochStartTimeInSeconds
        programmeStarted = this@toLiveMetadata.startTime?.toDate()
        programmeId = this@toLiveMetadata.programmeId
    }
}

/**
 * Date.from throws IllegalArgumentException for instants outside Date's millisecond range.
 */
private fun Instant.toDate(): Date = Date.from(this)

/**
 * Copies the series fields one to one, with no defaults, so null fields stay null.
 */
private fun AssetMetadata.SeriesMetadata.toSeriesInfo(): VideoMetadata.SeriesMetadata {
    return VideoMetadata.SeriesMetadata(
        seriesName = seriesName,
        episodeTitle = episodeTitle,
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        seriesId = seriesId,
    )
}

/**
 * The when is an expression over the enum, so adding a VideoCuration constant stops compilation
 * until it is mapped here.
 */
private fun AssetMetadata.VideoCuration.toCurationType(): VideoMetadata.Curation {
    return when (this) {
        AssetMetadata.VideoCuration.EDITORIAL -> VideoMetadata.Curation.Editorial
        AssetMetadata.VideoCuration.PERSONALIZED -> VideoMetadata.Curation.Personalized
        AssetMetadata.VideoCuration.SORT -> VideoMetadata.Curation.Sort
    }
}

/**
 * Unlike the OVP path, downloads have no Linear special case: genreList is always joined, or "N/A"
 * when it is null.
 */
private fun CoreSessionItem.CoreDownloadSessionItem.joinDownloadGenres(): String =
    assetMetadata.genreList?.toList()?.joinToString { it }
        ?: "N/A"

/**
 * A null subGenreList becomes an empty list, never null.
 */
private fun CoreSessionItem.CoreDownloadSessionItem.downloadSubGenres(): List<String> =
    assetMetadata.subGenreList?.toList() ?: emptyList()

/**
 * Linear OVP playback returns the classification list itself, while other types copy subGenreList
 * or return an empty list.
 */
private fun CoreSessionItem.CoreOvpSessionItem.ovpSubGenres(): List<String> =
    if (playbackType == CorePlaybackType.Linear) {
        classification
    } else {
        (assetMetadata.subGenreList?.toList() ?: emptyList())
    }

/**
 * channelName fills both channelName and providerName, and the programme name is used as the asset
 * identifier.
 */
private fun AssetMetadata.VodAssetMetadata.toVodMetadata(): VodMetadata {
    return VodMetadata().apply {
        channelName = this@toVodMetadata.channelName
        providerName = this@toVodMetadata.channelName
        studioName = this@toVodMetadata.studioName
        availableSince = this@toVodMetadata.startTime?.toDate()
        assetIdentifier = this@toVodMetadata.programmeName
        programmeId = this@toVodMetadata.uuid
        providerId = this@toVodMetadata.providerId
    }
}
