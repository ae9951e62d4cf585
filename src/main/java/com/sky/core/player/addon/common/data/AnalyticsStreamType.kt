/*
 * Maps a playback type, refined by an optional asset subtype, to one analytics stream category
 * that carries the raw string reported for it.
 */
package com.sky.core.player.addon.common.data

import com.sky.core.player.sdk.common.metadata.AssetMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * raw does not always match the constant name: Preview carries trailer and ShortForm carries
 * shortform.
 */
enum class AnalyticsStreamType(val raw: String) {
    Vod("vod"),
    Live("live"),
    Linear("linear"),
    ExclusiveChannel("exclusiveChannel"),
    FullEpisodePlayer("fullEpisodePlayer"),
    Movie("movie"),
    ShortForm("shortform"),
    Preview("trailer"),
    VerticalClip("verticalClip"),
    FullEventReplay("fullEventReplay");

    companion object {
        /**
         * Covers every PlaybackType with no else branch, so a new playback type fails compilation
         * until it is mapped here; subType only matters for Linear and VOD.
         */
        fun fromPlaybackAndSubType(playbackType: PlaybackType, subType: AssetMetadata.SubType?): AnalyticsStreamType {
            return when (playbackType) {
                PlaybackType.Linear -> {
                    // A null subtype or any other subtype falls through to Linear.
                    if (subType == AssetMetadata.SubType.ExclusiveChannel) {
                        ExclusiveChannel
                    } else {
                        Linear
                    }
                }
                PlaybackType.VOD -> {
                    // VOD with subType Movie gives Movie (raw movie), while VOD with a null
                    // subType gives Vod.
                    when (subType) {
                        AssetMetadata.SubType.Movie -> Movie
                        AssetMetadata.SubType.FullEpisodePlayer -> FullEpisodePlayer
                        else -> Vod
                    }
                }
                PlaybackType.Clip -> ShortForm
                PlaybackType.Preview -> Preview
                PlaybackType.SingleLiveEvent -> Live
                PlaybackType.FullEventReplay -> FullEventReplay
                PlaybackType.VerticalClip -> VerticalClip
                // Downloads report as plain Vod, whatever their subtype.
                PlaybackType.Download -> Vod
            }
        }
    }
}
