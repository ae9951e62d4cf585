/*
 * Function object that passes each thumbnail download error, with its string and throwable, to the
 * engine item.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

internal class ThumbnailDownloadErrorHandler(private val impl: PlayerEngineItemImpl) : Function2<String, Throwable, Unit> {
    override fun invoke(p1: String, p2: Throwable) {
        impl.onThumbnailDownloadError(p1, p2)
    }
}
