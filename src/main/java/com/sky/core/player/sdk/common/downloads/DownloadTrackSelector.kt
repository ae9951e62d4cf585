package com.sky.core.player.sdk.common.downloads

import com.sky.core.player.sdk.common.Completable

/**
 * Download specific interface for selecting [Track]s for offline playback.
 */
public fun interface DownloadTrackSelector {
    /**
     * Invoked when available track selection is ready for offline playback
     *
     * @param tracks A Set of [Track]s available for the stream
     *
     */
    public fun onTrackSelectionRequested(tracks: Set<Track>, selection: Completable<Set<Track>, Exception>)
}
