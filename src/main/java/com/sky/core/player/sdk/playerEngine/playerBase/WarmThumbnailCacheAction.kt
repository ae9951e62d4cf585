/*
 * Calls onReady on every entry in the player item's playerItems, in iteration order; an empty list
 * does nothing.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

private class WarmThumbnailCacheAction(private val playerItem: PlayerEngineItemImpl) {
    operator fun invoke() {
        playerItem.playerItems.forEach {
            it.onReady()
        }
    }
}
