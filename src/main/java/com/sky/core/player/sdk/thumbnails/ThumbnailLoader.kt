package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.comcast.helio.subscription.ThumbnailData
import com.newrelic.agent.android.instrumentation.Instrumented

import app.player3.ThumbnailData as PlayerThumbnailData

/**
 * Describes any strategy to load thumbnail bitmaps
 */
@Instrumented
interface ThumbnailLoader {
    /**
     * @return Single thumbnail processed from the given Bitmap according to the wrapped thumbnail data
     */
    fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): PlayerThumbnailData?

    /**
     * @return Checks if the thumbnail Bitmap corresponding to the thumbnail data is cached
     */
    fun isCached(thumbnailData: ThumbnailData): Boolean

    /**
     * Returns null when the sheet cannot be loaded.
     */
    suspend fun loadSheet(segmentSheetUrl: String): Bitmap?

    fun isReady(): Boolean
    /**
     * Releases the loader's resources once it is no longer used.
     */
    fun close()
}
