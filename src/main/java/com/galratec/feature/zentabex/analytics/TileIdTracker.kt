package com.galratec.feature.zentabex.analytics

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the id of the feed item on screen: the view model sets it as focus moves, the tracker
 * reads it to name the clip in swipe events.
 */
internal class TileIdTracker {
    private val currentTileId = AtomicReference<String?>(null)

    fun getCurrentTileId(): AtomicReference<String?> = currentTileId

    fun setCurrent(tileId: String) = currentTileId.set(tileId)
}
