/*
 * Notifies each consumer in the item's eventConsumer that the thumbnail cache is warm.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

internal class ThumbnailCacheWarmer(private val impl: PlayerEngineItemImpl) {

    operator fun invoke() {
        impl.eventConsumer.forEach {
            it.thumbnailCacheIsWarm()
        }
    }
}
