package com.comcast.helio.player.playlist

import androidx.media3.exoplayer.source.MediaSource
import y3.r_2

/**
 * Prepares the media sources of upcoming items ahead of playback, so the player can switch to a
 * preloaded source instead of building a new one.
 */
interface PreloadManager {

    /** Starts preparing [mediaItem], buffering up to [preloadDurationMs] of it. */
    fun preloadMediaItem(mediaItem: r_2, preloadDurationMs: Long)

    /** True when a preloaded source is held for [mediaItem]. */
    fun isPreloaded(mediaItem: r_2): Boolean

    /** The preloaded source of [mediaItem], or null when none is held. */
    fun getPreloadedMediaSource(mediaItem: r_2): MediaSource?

    /** Sets the playlist whose upcoming items are preloaded. */
    fun setPlaylist(playlist: Playlist)

    /** Releases every preloaded source. */
    fun release()
}
