/*
 * Adapts a SpriteSheetLoader to the ThumbnailLoader contract: sheets are fetched through the
 * loader, then each sheet and its request become bitmap thumbnail data via ThumbnailResultFactory.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.comcast.helio.subscription.ThumbnailData
import app.player3.ThumbnailData as BitmapThumbnailData

class BitmapWrappingStrategy(
    private val bitmapDownloader: SpriteSheetLoader,
) : ThumbnailLoader {
    override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? = bitmapDownloader.loadSheet(segmentSheetUrl)

    override fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): BitmapThumbnailData? {
        return ThumbnailResultFactory.toThumbnailBitmap(
            thumbnailData = wrapper.thumbnailData,
            sheet = bitmap,
            request = wrapper
        )
    }

    /**
     * Reports every thumbnail as cached, whatever its data.
     */
    override fun isCached(thumbnailData: ThumbnailData) = true

    /**
     * Always reports not ready, regardless of state.
     */
    override fun isReady() = false

    override fun close() = bitmapDownloader.close()
}
