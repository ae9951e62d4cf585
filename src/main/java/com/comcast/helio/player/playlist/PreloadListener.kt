package com.comcast.helio.player.playlist

import androidx.media3.exoplayer.source.preload.PreloadException
import y3.r_2

interface PreloadListener {
    /**
     * Called when the source of a media item has been loaded to its end
     */
    fun onPreloadCompleted(mediaItem: r_2)

    /**
     * Called when a media item becomes the current one to preload with a positive
     * preload duration, right before its preload starts
     */
    fun onPreloadStopped(mediaItem: r_2)

    /**
     * Called when preloading of a media item ends early, because the requested duration
     * has been buffered, the preloading was released or the player started using the item
     */
    fun onPreloadExpired(mediaItem: r_2)

    /**
     * Called when preloading a media item fails
     */
    fun onPreloadError(
        error: PreloadException,
        mediaItem: r_2,
    )
}
