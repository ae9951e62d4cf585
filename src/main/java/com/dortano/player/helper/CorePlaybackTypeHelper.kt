/*
 * Maps a playback item and its session source to the player SDK's PlaybackType. The session's
 * video experience is checked first: vertical view and ZentaBex always give VerticalClip, while
 * VelletixLive gives it only for clips. Otherwise the item's metadata subtype decides. For VOD
 * metadata the download repository is read once, and a stored download overrides the VOD subtype
 * with Download. Items with no metadata fall back to VOD.
 */
package com.dortano.player.helper

import app.playback.PlaybackItem
import app.playback.PlaybackItem.Metadata.Linear
import app.playback.PlaybackItem.Metadata.Movie
import app.playback.PlaybackItem.Metadata.SingleLiveEvent
import app.playback.PlaybackItem.Metadata.Vod
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlinx.coroutines.flow.firstOrNull

@Instrumented
public class CorePlaybackTypeHelper(private val downloadManager: DownloadRepository) {

    /**
     * Suspends only because the VOD path may have to wait for the first emission from the download
     * repository.
     */
    public suspend fun getPlaybackType(playbackItem: PlaybackItem, source: PlaybackSource): PlaybackType {
        return getCorePlaybackType(playbackItem, source)
    }

    /**
     * The experience checks run before the metadata mapping. A downloaded VOD opened in vertical
     * view therefore gets VerticalClip, not Download.
     */
    private suspend fun getCorePlaybackType(playbackItem: PlaybackItem, source: PlaybackSource): PlaybackType {
        val videoExperience = source.session.info.videoExperience
        val isVerticalView = videoExperience == Session.Info.VideoExperience.VerticalView
        val isZentaBex = videoExperience == Session.Info.VideoExperience.ZentaBex
        val isVelletixLive = videoExperience == Session.Info.VideoExperience.VelletixLive

        return when {
            isVerticalView -> PlaybackType.VerticalClip
            isZentaBex -> PlaybackType.VerticalClip
            (isVelletixLive && isClip(playbackItem)) -> PlaybackType.VerticalClip
            else -> getCorePlaybackTypeFromMetadata(playbackItem, this@CorePlaybackTypeHelper)
        }
    }

    /**
     * helper is used only for its download check, and the sole caller passes this same instance.
     */
    private suspend fun getCorePlaybackTypeFromMetadata(
        playbackItem: PlaybackItem,
        helper: CorePlaybackTypeHelper,
    ): PlaybackType {
        when (playbackItem.metadata) {
            is Linear -> return PlaybackType.Linear
            is SingleLiveEvent -> return PlaybackType.SingleLiveEvent
            is Movie -> {
                return when {
                    // This is checked before isLinear, so a SingleLiveEvent asset type maps to
                    // SingleLiveEvent even if its isLinear flag were also set.
                    playbackItem.metadata.type == Movie.AssetType.SingleLiveEvent -> PlaybackType.SingleLiveEvent
                    playbackItem.metadata.type.isLinear -> PlaybackType.Linear
                    playbackItem.metadata.type.isShortformTheatrical -> PlaybackType.Preview
                    // This uses the same flag as isClip, so under VelletixLive these movies
                    // already became VerticalClip before reaching here.
                    playbackItem.metadata.type.isShortformClipOrBlooper -> PlaybackType.Clip
                    else -> PlaybackType.VOD
                }
            }
            is Vod -> {
                // Check Local first
                if (helper.isItemDownloaded(playbackItem)) return PlaybackType.Download

                // Otherwise map the VOD type
                return when (playbackItem.metadata.type) {
                    // The when has no else branch, so it must cover every VodType value; adding a
                    // value fails to compile until it is mapped here.
                    Vod.VodType.Vod -> PlaybackType.VOD
                    Vod.VodType.Fer -> PlaybackType.FullEventReplay
                    Vod.VodType.Preview -> PlaybackType.Preview
                    Vod.VodType.Clip -> PlaybackType.Clip
                }
            }
            null -> {
                return PlaybackType.VOD
            }
        }
    }

    /**
     * Shares the clip rules of the metadata mapping, so velletix clips and ordinary clips are
     * judged alike.
     */
    private fun isClip(playbackItem: PlaybackItem): Boolean = when (val it = playbackItem.metadata) {
        is Vod -> it.type == Vod.VodType.Clip
        is Movie -> it.type.isShortformClipOrBlooper
        else -> false
    }

    /**
     * Only Id identifiers with a non-null contentId are looked up; any other identifier counts as
     * not downloaded. firstOrNull takes only the first emission, so an empty flow or a null first
     * value both mean not downloaded, and == true turns a null chain into false.
     */
    private suspend fun isItemDownloaded(playbackItem: PlaybackItem): Boolean {
        return (playbackItem.identifier as? PlaybackItem.Identifier.Id)?.contentId?.let { id ->
            with(downloadManager.observeDownload(DownloadItem.ContentId(id)).firstOrNull()) {
                this != null
            }
        } == true
    }
}
