/*
 * Forwards Glide load callbacks to an image cache event tracker and an analytics reporter, keyed
 * by an id taken from the load's model. Every public method resolves that id first and returns
 * without calling either collaborator when there is none, so only String and GlideUrl models are
 * reported.
 */
package compose.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.model.GlideUrl

import logging.Log

import app.imageloading.ImageAnalyticsReporter
import app.imageloading.ImageCacheEvents

internal class ImageLoadReporter(
        private val imageLoading: ImageCacheEvents,
        private val analyticsReporter: ImageAnalyticsReporter
) {
    /**
     * Errors carry the library tag Glide and the message as received, which may be null.
     */
    fun onLoadFailed(model: Any?, errorMessage: String?) {
        val modelId = extractModelId(model) ?: return
        imageLoading.notifyFinished(modelId)
        analyticsReporter.onError(modelId, errorMessage, ImageAnalyticsReporter.ImageLibrary.Glide)
    }

    fun onLoadCleared(model: Any?) {
        val modelId = extractModelId(model) ?: return
        imageLoading.notifyStarted(modelId)
        analyticsReporter.onStart(modelId)
    }

    /**
     * The Glide data source goes through toReportSource before it reaches analytics.
     */
    fun onResourceReady(model: Any?, dataSource: DataSource) {
        val modelId = extractModelId(model) ?: return
        imageLoading.notifyFinished(modelId)
        analyticsReporter.onSuccess(modelId, dataSource.toReportSource(), ImageAnalyticsReporter.ImageLibrary.Glide)
    }

    fun onLoadStarted(model: Any?) {
        val modelId = extractModelId(model) ?: return
        imageLoading.notifyDiscarded(modelId)
        analyticsReporter.onCancel(modelId)
    }

    /**
     * Five Glide sources become three: LOCAL and both disk cache kinds map to Disk, REMOTE maps to
     * Network, and MEMORY_CACHE maps to MemoryCache.
     */
    private fun DataSource.toReportSource(): ImageAnalyticsReporter.DataSource {
        return when (this) {
            DataSource.LOCAL -> ImageAnalyticsReporter.DataSource.Disk
            DataSource.REMOTE -> ImageAnalyticsReporter.DataSource.Network
            DataSource.DATA_DISK_CACHE -> ImageAnalyticsReporter.DataSource.Disk
            DataSource.RESOURCE_DISK_CACHE -> ImageAnalyticsReporter.DataSource.Disk
            DataSource.MEMORY_CACHE -> ImageAnalyticsReporter.DataSource.MemoryCache
        }
    }

    /**
     * A String model is its own id. For GlideUrl the id comes from toStringUrl(). Other non-null types are
     * only logged at debug level.
     */
    private fun extractModelId(model: Any?): String? {
        return when (model) {
            // A null model returns null without logging, unlike other unsupported types.
            null -> {
                null
            }
            is GlideUrl -> {
                model.toStringUrl()
            }
            is String -> {
                model
            }
            else -> {
                Log.debug(tag = LOG_TAG) { "Untracked model type: $model" }
                null
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ImageLoadReporter"
    }
}
