package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.sky.core.player.sdk.data.ThumbnailData

/**
 * Abstract strategy to be inherited from for thumbnail sheets, cannot be used to create thumbnails from single still images
 */
internal abstract class AbstractSheetThumbnailStrategy : ThumbnailStrategy {

    /**
     * Final so every sheet strategy crops the tile first; a null crop short-circuits to null
     * instead of mapping a missing image.
     */
    final override fun toThumbnailData(bitmap: Bitmap?, wrapper: ThumbnailDataWrapper, currentTimeMs: Long): ThumbnailData? {
        val croppedBitmap = getBitmapProvider().cropTile(bitmap ?: return null, wrapper) ?: return null
        return mapToThumbnailData(wrapper.data, croppedBitmap, wrapper, currentTimeMs)
    }

    /**
     * The provider used for cropping; subclasses choose it, which also makes it replaceable in
     * tests.
     */
    abstract fun getBitmapProvider(): BitmapProvider
}
