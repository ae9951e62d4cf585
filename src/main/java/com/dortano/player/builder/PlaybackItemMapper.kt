/*
 * Converts a playback item and its session into analytics video metadata. toPlayback picks a
 * builder by metadata subtype: linear, single live event, VOD, or a bare VodMetadata for anything
 * else. It then passes the result through applyMetadata, which overwrites the fields common to
 * every subtype using the metadata, the session info and the brand config.
 */
package com.dortano.player.builder

import com.dortano.player.models.Session
import config.ConfigProvider
import app.metadata.model.ChannelProgrammeMetadata
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playback.PlaybackItem
import java.util.Date

class PlaybackItemMapper(private val configs: ConfigProvider) {

    /**
     * The receiver may be null; each field then becomes null, false or empty, except genre, which
     * keeps the value already on videoMetadata.
     */
    private fun PlaybackItem.Metadata?.applyMetadata(
        videoMetadata: VideoMetadata,
        session: Session,
    ): VideoMetadata {
        videoMetadata.videoExperience = session.info.videoExperience.value
        videoMetadata.videoInitiate = session.info.videoInitiate.value

        videoMetadata.networkName = this?.channel?.name
        videoMetadata.subBrandName = configs.get().brandConfig.subBrand
        // joinToString uses ", " as its separator, so genres [Sports, null, Football] give
        // "Sports, Football".
        videoMetadata.genre = this?.genreList?.genreList?.filterNotNull()?.joinToString { it } ?: videoMetadata.genre
        videoMetadata.subGenre = this?.genreList?.subGenreList ?: emptyList()

        videoMetadata.contentType = this?.contentType
        videoMetadata.isFullEpisode = this is PlaybackItem.Metadata.Vod && this.series != null
        // A fresh sports object replaces any existing one. It stays empty unless the genre list
        // contains Sports, in which case category is the first sub-genre and league is the same
        // joined genre string.
        val sportsMetadata = VideoMetadata.SportsMetadata()
        this?.genreList?.apply {
            if (genreList != null && genreList.contains("Sports")) {
                sportsMetadata.category = subGenreList.firstOrNull()
                sportsMetadata.league = genreList.filterNotNull().joinToString { it }
            }
        }
        videoMetadata.sportsMetadata = sportsMetadata
        videoMetadata.videoSponsor = this?.campaign?.name
        videoMetadata.videoGtm = session.info.videoCuration

        return videoMetadata
    }

    private fun PlaybackItem.Metadata.SingleLiveEvent.toChannelItem(): ChannelProgrammeMetadata {
        return ChannelProgrammeMetadata().apply {
            channelName = channel?.name
            programmeName = channel?.name
            // The labelled receiver reads startTime from the metadata, not from the object being
            // built in apply; the start date below comes from displayStartTime instead.
            currentContentSegmentEpochStartTimeInSeconds = this@toChannelItem.startTime.epochSecond
            programmeStarted = Date.from(displayStartTime)
            assetIdentifier = title
            seriesMetadata = VideoMetadata.SeriesMetadata(seriesName = title, episodeTitle = title)
            subType = VideoMetadata.SubType.ExclusiveChannel
        }
    }

    private fun PlaybackItem.Metadata.Linear.toEventItem(): ProgrammeMetadata {
        return ProgrammeMetadata().apply {
            channelName = channel?.name
            programmeName = channel?.name
            currentContentSegmentEpochStartTimeInSeconds = this@toEventItem.startTime.epochSecond
            programmeStarted = Date.from(startTime)
            seriesMetadata = VideoMetadata.SeriesMetadata(seriesName = title)
            durationInMilliseconds = this@toEventItem.duration.inWholeMilliseconds
            subType = VideoMetadata.SubType.ExclusiveChannel
        }
    }

    private fun PlaybackItem.Metadata.Vod.toVodItem(): VodMetadata {
        return VodMetadata().apply {
            channelName = channel?.name
            providerName = channel?.name
            assetIdentifier = title
            // Both dates come from the same airDate and stay null when there is none.
            availableSince = this@toVodItem.airDate?.let { Date.from(it) }
            tvAirdate = this@toVodItem.airDate?.let { Date.from(it) }
            val series = this@toVodItem.series
            seriesMetadata = if (series == null) {
                VideoMetadata.SeriesMetadata(seriesName = title)
            } else {
                VideoMetadata.SeriesMetadata(
                    seriesName = series.name,
                    episodeTitle = series.episodeName,
                    episodeNumber = series.episodeNumber,
                    seasonNumber = series.seasonNumber,
                    seriesId = series.id,
                )
            }
            durationInMilliseconds = this@toVodItem.duration.inWholeMilliseconds
            // A Vod with a series maps to FullEpisodePlayer and one without to Movie; previews and
            // clips are short form, and Fer gets None.
            subType = when (this@toVodItem.type) {
                PlaybackItem.Metadata.Vod.VodType.Vod -> if (this@toVodItem.series != null)
                    VideoMetadata.SubType.FullEpisodePlayer
                else VideoMetadata.SubType.Movie

                PlaybackItem.Metadata.Vod.VodType.Preview,
                PlaybackItem.Metadata.Vod.VodType.Clip -> VideoMetadata.SubType.ShortForm

                PlaybackItem.Metadata.Vod.VodType.Fer -> VideoMetadata.SubType.None
            }
        }
    }

    fun toPlayback(
        playbackItem: PlaybackItem,
        session: Session,
    ): VideoMetadata {
        // Each branch fills only subtype-specific fields; the shared ones are overwritten
        // afterwards by applyMetadata.
        val rawItem = when (val metadata = playbackItem.metadata) {
            is PlaybackItem.Metadata.Linear -> metadata.toEventItem()
            is PlaybackItem.Metadata.SingleLiveEvent -> metadata.toChannelItem()
            is PlaybackItem.Metadata.Vod -> metadata.toVodItem()
            // any other or missing metadata: only the common fields are filled in
            else -> VodMetadata().apply {
                channelName = metadata?.channel?.name
                providerName = metadata?.channel?.name
                durationInMilliseconds = metadata?.duration?.inWholeMilliseconds
            }
        }
        // Passes the original, possibly null, metadata as the receiver, so the unmatched branch
        // still gets the common fields.
        return playbackItem.metadata.applyMetadata(rawItem, session)
    }
}
