package com.sky.core.player.sdk.common.downloads

import com.sky.core.player.sdk.common.Completable

public class MaxBitRateTrackSelector(private val maxVideoBitrate: Int = Int.MAX_VALUE) : DownloadTrackSelector {

    /**
     * Keeps every audio and subtitle track, plus at most one video and one image track.
     */
    override fun onTrackSelectionRequested(tracks: Set<Track>, selection: Completable<Set<Track>, Exception>) {
        var selectedVideoTrack: VideoTrack? = null
        var lowestBitrateVideoTrack: VideoTrack? = null
        var selectedImageTrack: ImageTrack? = null
        val selectedTracks = mutableListOf<Track>()
        tracks.forEach {
            when (it) {
                is AudioTrack, is SubtitleTrack -> {
                    selectedTracks.add(it)
                }

                is VideoTrack -> {
                    // the highest bitrate video track that's not above maxVideoBitrate
                    if (it.bitrate <= maxVideoBitrate) {
                        // A null current selection compares as Int.MIN_VALUE, so the first
                        // eligible track always wins; on equal bitrates maxOf keeps the earlier
                        // one.
                        selectedVideoTrack = maxOf(it, selectedVideoTrack, comparingByBitrate)
                    }
                    // the lowest bitrate video track - this is a fallback if all tracks are above maxVideoBitrate
                    val currentTrack = lowestBitrateVideoTrack ?: it
                    // Tracked regardless of the cap so a video track is still chosen when every
                    // bitrate exceeds maxVideoBitrate.
                    lowestBitrateVideoTrack = minOf(it, currentTrack, comparingByBitrate)
                }

                is ImageTrack -> {
                    // The largest resolution image track
                    val currentImageTrack = selectedImageTrack
                    // Strictly greater width, so among equal widths the first seen is kept.
                    if (currentImageTrack == null || it.width > currentImageTrack.width) {
                        selectedImageTrack = it
                    }
                }
            }
        }
        // append the selected Image track, if any
        selectedImageTrack?.let { selectedTracks.add(it) }
        // append the selected Video track, but use lowestBitrateVideoTrack if selectedVideoTrack is null
        (selectedVideoTrack ?: lowestBitrateVideoTrack)?.let { selectedTracks.add(it) }
        // Always completes, even with no video track, in which case the result holds only audio,
        // subtitle and image tracks.
        selection.onComplete(selectedTracks.toSet())
    }

    private companion object {
        val comparingByBitrate: Comparator<VideoTrack?> = compareBy { it?.bitrate ?: Int.MIN_VALUE }
    }
}
