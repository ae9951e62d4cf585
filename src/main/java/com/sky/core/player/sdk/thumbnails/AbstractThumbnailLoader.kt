/*
 * Turns a loaded sheet bitmap into one player thumbnail: a BitmapProvider obtained from the
 * subclass on each call crops the region, then the request's thumbnail data wraps the cropped
 * bitmap.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.newrelic.agent.android.instrumentation.Instrumented

import app.player3.ThumbnailData as PlayerThumbnailData

@Instrumented
internal abstract class AbstractThumbnailLoader : ThumbnailLoader {
    protected abstract fun createProcessor(): BitmapProvider

    override fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): PlayerThumbnailData? {
        val provider = createProcessor()
        // If the crop fails, the result is null.
        val croppedBitmap = provider.cropBitmap(bitmap, wrapper) ?: return null
        return wrapper.thumbnailData.toThumbnailBitmap(croppedBitmap, wrapper)
    }
}
