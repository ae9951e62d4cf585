/*
 * Strategy and loader that does nothing. It accepts no data and reports nothing ready or cached.
 * It returns null for every sheet, crop and mapping, so using it yields no thumbnails.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.comcast.helio.subscription.ThumbnailData

internal class NoOpThumbnailStrategy : ThumbnailStrategy, ThumbnailLoader {

    override fun accepts(data: ThumbnailData) = false

    override fun isReady() = false

    override fun toThumbnailData(bitmap: Bitmap?, data: ThumbnailDataWrapper, positionMs: Long) = null

    override suspend fun retrieveThumbnailSheet(uri: String) = null

    /**
     * Holds no resources, so there is nothing to release.
     */
    override fun close() = Unit

    override fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): app.player3.ThumbnailData? = null

    override fun isCached(thumbnailData: ThumbnailData) = false

    override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? = null

}
