package app.imageloading

import coil3.EventListener
import coil3.decode.DataSource
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import app.coil.ImageRequestData
import app.coil.ImageSource
import app.coil.imageLoadState

/**
 * A Coil EventListener that reports image loading analytics events.
 *
 * This listener tracks various stages of image loading and reports them to an
 * [ImageAnalyticsReporter]. It also excludes fallback sources from reporting.
 *
 * @property imageLoading The [ImageCacheEvents] instance for tracking image load events.
 * @property analyticsReporter The [ImageAnalyticsReporter] used to report analytics events.
 */
class CoilAnalyticsListener(
    private val imageLoading: ImageCacheEvents,
    private val analyticsReporter: ImageAnalyticsReporter,
) : EventListener() {

    /**
     * Requests with no load state count as not excluded.
     */
    private fun isExcluded(request: ImageRequest): Boolean {
        val imageLoadState = request.imageLoadState
        return imageLoadState?.isFallbackSource ?: false
    }

    private fun extractImageUrl(request: ImageRequest): String? {
        val imageLoadState = request.imageLoadState
        // The original request data from the load state wins over request.data, so a substituted
        // request is reported under the first URL.
        return when (val potentialUrl = imageLoadState?.originalImageRequestData ?: request.data) {
            is ImageRequestData -> when (val source = potentialUrl.source) {
                is ImageSource.Network -> source.url
                else -> null
            }
            is String -> potentialUrl
            else -> null
        }
    }

    /**
     * Maps Coil's sources one to one onto the reporter's enum; the when must cover every case to
     * compile.
     */
    private fun DataSource.toDataSource(): ImageAnalyticsReporter.DataSource = when (this) {
        DataSource.MEMORY_CACHE -> ImageAnalyticsReporter.DataSource.MemoryCache
        DataSource.MEMORY -> ImageAnalyticsReporter.DataSource.Memory
        DataSource.DISK -> ImageAnalyticsReporter.DataSource.Disk
        DataSource.NETWORK -> ImageAnalyticsReporter.DataSource.Network
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        super.onError(request, result)
        val url = extractImageUrl(request)
        // Requests without a network or string URL are ignored entirely.
        if (url == null) return
        imageLoading.notifyFailed(url)
        if (isExcluded(request)) return
        analyticsReporter.onError(
            url = url,
            errorMessage = result.throwable.message,
            library = ImageAnalyticsReporter.ImageLibrary.Coil,
        )
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        super.onSuccess(request, result)
        val url = extractImageUrl(request)
        if (url == null) return
        // Cache tracking is updated before analytics, on the same URL.
        imageLoading.notifyFinished(url)
        if (isExcluded(request)) return
        analyticsReporter.onSuccess(
            url = url,
            dataSource = result.dataSource.toDataSource(),
            library = ImageAnalyticsReporter.ImageLibrary.Coil,
        )
    }

    override fun onStart(request: ImageRequest) {
        super.onStart(request)
        val url = extractImageUrl(request)
        if (url == null) return
        // Cache events fire before the exclusion check, so fallback sources are still tracked
        // there but not in analytics.
        imageLoading.notifyStarted(url)
        if (isExcluded(request)) return
        analyticsReporter.onStart(url)
    }

    override fun onCancel(request: ImageRequest) {
        super.onCancel(request)
        val url = extractImageUrl(request)
        // Excluded requests still reach notifyDiscarded, closing any entry started in onStart in
        // the cache tracker.
        if (url == null) return
        imageLoading.notifyDiscarded(url)
        if (isExcluded(request)) return
        analyticsReporter.onCancel(url)
    }
}
