/*
 * Extends PlaybackEngine with reloading the source and adding or removing single
 * PlaybackSourceItem entries.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem

public interface SourceItemHandler : PlaybackEngine {
    public suspend fun reloadSource()

    public fun addSourceItem(playbackSourceItem: PlaybackSourceItem)

    public fun removeSourceItem(playbackSourceItem: PlaybackSourceItem)
}
