/*
 * Serves thumbnail sheets only from the media download cache. accepts() builds the first segment
 * URL from the thumbnail template, resolves it against the first base URL, and checks whether any
 * cache key contains it. retrieveThumbnailSheet and loadSheet find a matching key and decode the
 * file of its first cached span. The decode runs through sharedAccessLogic under that key, and any
 * failure is logged and turned into null.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import androidx.media3.common.util.UriUtil
import androidx.media3.datasource.cache.Cache
import com.comcast.helio.subscription.ThumbnailData
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

internal class DownloadThumbnailStrategy(
    private val cache: Cache,
    private val sharedAccessLogic: SharedAccessLogic<String, Bitmap>,
) : AbstractSheetThumbnailStrategy(), ThumbnailLoader {

    /**
     * Wrapping in the Safe provider means decode errors are logged and come back as null instead
     * of being thrown.
     */
    private val bitmapProvider: BitmapProvider = SafeBitmapProviderImpl(BitmapProviderImpl())

    override fun getBitmapProvider(): BitmapProvider = bitmapProvider

    private val tag = resolveTag(this, null)

    override fun accepts(data: ThumbnailData): Boolean {
        val template = data.a
        // The !! throws when the template has no index, so accepts() fails instead of returning
        // false.
        val baseUrl = template.index!!
        val url = baseUrl
            .getSegmentUrl(baseUrl.firstSegmentNum)
        // Falls back to an empty string when there is no base URL or it has no url.
        val baseUrl2 = template.baseUrls.firstOrNull()
            ?.url.orEmpty()
        val file = url
            .resolveUriString(baseUrl2)

        // Only sheets that are already present in the download cache can be served
        return cache.keys.any {
            it.contains(file)
        }
    }

    /**
     * Always false.
     */
    override fun isReady() = false

    override suspend fun retrieveThumbnailSheet(uri: String): Bitmap? {
        // Matching is by substring, so when several keys contain the uri, the first one in the
        // cache's key order is used. No match returns null without decoding.
        val key = cache.keys.firstOrNull {
            it.contains(uri)
        } ?: return null

        return sharedAccessLogic.request(key) {
            // Also catches failures from getCachedSpans. A key with no spans, or a span without a
            // file, gives null.
            runCatching {
                cache
                    .getCachedSpans(key).firstOrNull()
                    ?.file
                    ?.let {
                        bitmapProvider.decode(it.path)
                    }
            }.getOrElse {
                val level = LogLevel.ERROR
                // Always passes here because the level is fixed to ERROR.
                check(level != LogLevel.NONE) {
                    "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
                }
                if (CvsdkLog.isLoggable(level)) {
                    CvsdkLog.logger.log(tag, level.priority, "Error retrieving bitmap", it)
                }
                null
            }
        }
    }

    override fun close() {
        sharedAccessLogic.close()
    }

    // As a ThumbnailLoader: a sheet is cached when the download cache holds it.
    override fun isCached(thumbnailData: ThumbnailData): Boolean = accepts(thumbnailData)

    override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? = retrieveThumbnailSheet(segmentSheetUrl)

    /**
     * Crops the requested tile from the sheet. A null crop yields null instead of thumbnail data.
     */
    override fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): app.player3.ThumbnailData? =
        bitmapProvider.cropBitmap(bitmap, wrapper)?.let { wrapper.thumbnailData.toThumbnailBitmap(it, wrapper) }

}
