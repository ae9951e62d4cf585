/*
 * Accepts every thumbnail data and passes sheet retrieval and close straight to the downloader.
 * Bitmaps, which may be null, are mapped with mapToThumbnailData.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.comcast.helio.subscription.ThumbnailData

internal class LiveThumbnailStrategy(
    private val downloader: BitmapDownloader,
) : ThumbnailStrategy {

    override fun accepts(data: ThumbnailData) = true

    override fun isReady() = false

    override fun toThumbnailData(bitmap: Bitmap?, data: ThumbnailDataWrapper, positionMs: Long) =
        mapToThumbnailData(data.data, bitmap, data, positionMs)

    override suspend fun retrieveThumbnailSheet(uri: String) = downloader.retrieveThumbnailSheet(uri)

    override fun close() = downloader.close()

}
