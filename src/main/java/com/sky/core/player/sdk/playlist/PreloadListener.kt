/*
 * Callbacks reporting that a session item's preload started, completed, failed with a media3
 * PreloadException, or was cancelled.
 */
package com.sky.core.player.sdk.playlist

import androidx.media3.exoplayer.source.preload.PreloadException

import app.player3.SessionItemBase as SessionItem

public interface PreloadListener {
    /** The player took [sessionItem] up (it is playing what was preloaded). */
    public fun onUsedByPlayer(sessionItem: SessionItem) {}

    /**
     * Only onUsedByPlayer has a default empty body, so implementers must override these four.
     */
    public fun onPreloadStarted(sessionItem: SessionItem)
    
    public fun onPreloadError(sessionItem: SessionItem, preloadError: PreloadException)
    
    public fun onPreloadCompleted(sessionItem: SessionItem)
    
    public fun onPreloadCancelled(sessionItem: SessionItem)
}
