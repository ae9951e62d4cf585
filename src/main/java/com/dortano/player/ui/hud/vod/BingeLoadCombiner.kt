/*
 * Reduces binge-card, loading, content-loading and NbaLoadStatus flags to a Triple whose first
 * element is true only when all four gating conditions hold together.
 */
package com.dortano.player.ui.hud.vod

private class BingeLoadCombiner {
    suspend fun combine(
        bingeCard: Boolean,
        isLoading: Boolean,
        isBufferring: Boolean,
        bingeLoaded: Boolean,
        isContentLoading: Boolean,
        nbaLoadStatus: VodHudController.NbaLoadStatus,
    ) = if (!bingeCard &&
        nbaLoadStatus == VodHudController.NbaLoadStatus.NotReady &&
        isLoading &&
        !isContentLoading
    ) {
        // Only the first element differs between the two branches; the buffering and loaded flags
        // pass through unchanged either way.
        Triple(true, isBufferring, bingeLoaded)
    } else {
        Triple(false, isBufferring, bingeLoaded)
    }
}
