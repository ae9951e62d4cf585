/*
 * Chooses which tracks to prefetch. selectTracks logs every offered track, splits the tracks by
 * periodIndex and lets pickTracks choose for each period. It then merges those choices into one
 * set, logs it and reports it through callbacks.onComplete. The logger is the only state, so one
 * instance can serve repeated calls.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.VideoTrack
import com.sky.core.player.sdk.util.CoroutineLabel
import com.sky.core.player.sdk.util.coroutineLabel
import download.Track
import download.TrackSelector
import logging.log
import logging.loggerFor
import media.audio.TrackBitrateSelector
import app.player3.LogLevel.VERBOSE

/**
 * Prefetching [TrackSelector].
 * For each period keeps all audio, subtitle and image tracks and one video track,
 * chosen by the [TrackBitrateSelector] from the video bitrates.
 */
internal class PrefetchTrackSelector(
    private val bitrateSelector: TrackBitrateSelector,
    prefetchDebugLabel: CoroutineLabel?,
) : TrackSelector  {

    private val label = coroutineLabel(prefetchDebugLabel, "PrefetchTrackSelector")
    private val logger = loggerFor(label)

    /**
     * Runs synchronously and ends in a single onComplete call; the exception callback is never
     * used here.
     */
    override fun selectTracks(
        tracks: Set<Track>,
        callbacks: OnceCallbacks<in Set<Track>, in Exception>
    ) {
        tracks.forEachIndexed { index, track ->
            log(VERBOSE, logger, "selectable track: ${index + 1}) $track (info = ${track.nativeTrack})")
        }

        // Example: two periods that each offer three video tracks and one audio track yield two
        // video tracks and two audio tracks.
        val selected = buildSet<Track> {
            tracks
                .groupBy { it.periodIndex }
                .forEach { (_, tracksGroup) ->
                    addAll(pickTracks(tracksGroup))
                }
        }

        selected.forEachIndexed { index, track ->
            log(VERBOSE, logger, "selected track: ${index + 1}) $track (info = ${track.nativeTrack})")
        }

        callbacks.onComplete(selected)
    }

    private fun pickTracks(tracksOfPeriod: Iterable<Track>): Set<Track> {
        return buildSet<Track> {
            // Tracks of any type other than these four classes are dropped.
            addAll(tracksOfPeriod.filterIsInstance<AudioTrack>())
            addAll(tracksOfPeriod.filterIsInstance<SubtitleTrack>())
            addAll(tracksOfPeriod.filterIsInstance<ImageTrack>())

            val videos = tracksOfPeriod.filterIsInstance<VideoTrack>()

            if (videos.isNotEmpty()) {
                // pickBitrate receives the bitrates in the same order as videos, so the index it
                // returns must lie in 0 until videos.size to map back to its track.
                add(videos[bitrateSelector.pickBitrate(videos.map { it.bitrate })])
            }
        }
    }
}
