/*
 * Image view that loads remote URLs or local files through one of two pipelines: Coil, or the
 * app's image loader. The Coil feature flag chooses between them on every call. The String
 * overload drops blank or "null" URLs and passes the rest to the Uri overload. That overload
 * cancels the previous coroutine and launches a new one in the view's own scope. featureFlags is a
 * lateinit, so it must be injected before any load call.
 */
package com.selnelix.corecomponents.view.collections

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.core.net.toUri
import app.coil.buildImageRequest
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.image.Callbacks
import app.image.DiskCacheStrategy
import app.image.ImageConfiguration
import app.image.LoadOptions
import app.ui.size.Dimension
import app.ui.size.Percent
import app.ui.size.Pixel
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.target
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import image.loading.imageLoaderFor
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import javax.inject.Inject
import ui.image2.ImageFrameworkParams

@Instrumented
open class ManhattanImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseManhattanImageView(context, attrs, defStyleAttr) {

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider
    @Inject
    lateinit var featureFlags: FeatureFlags

    /**
     * Because of the SupervisorJob, one failed or cancelled load does not cancel the scope, and
     * later launches still work.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    /**
     * Only the most recent URL coroutine is kept, so the next call can cancel it.
     */
    private var imageJob: Job? = null

    init {
        // Clips the drawn image to the view's outline.
        clipToOutline = true
    }

    fun setImageUrl(
        url: Uri,
        fallbackUrl: Uri?,
        collectionCellSize: CollectionCellSize?,
        defaultImageWidth: Dimension?,
        onSuccess: (() -> Unit)?,
        onFailed: ((Any?) -> Unit)?,
    ) {
        // This cancels only the coroutine; no handle is kept to a request already handed to a
        // loader.
        imageJob?.cancel()
        imageJob = scope.launch {
            val urlText = url.toString()
            val cellWidth = collectionCellSize?.cellWidth
            // An empty URI string, or a coroutine that is no longer active, ends the load without
            // calling either callback.
            if (urlText.isEmpty() || !isActive) return@launch

            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                // The fallback URL, if there is one, goes in as fallback sources for the same
                // request.
                val request = buildImageRequest(url = urlText) {
                    fallbackSources = networkSources(fallbackUrl?.toString())
                }
                val imgLoader = SingletonImageLoader.get(context = this@ManhattanImageView.context)
                // Memory and disk cache keys are both the full URL string, so views of different
                // sizes share one cached entry for that URL.
                imgLoader.enqueue(
                    ImageRequest
                        .Builder(context = this@ManhattanImageView.context)
                        .data(data = request)
                        .target(this@ManhattanImageView)
                        .listener(
                            object : ImageRequest.Listener {
                                // Start and cancel are no-ops, so a cancelled request calls
                                // neither onSuccess nor onFailed.
                                override fun onStart(request: ImageRequest) {
                                }

                                override fun onCancel(request: ImageRequest) {
                                }

                                override fun onError(request: ImageRequest, result: ErrorResult) {
                                    // The ErrorResult is not passed on; callers always receive
                                    // null here.
                                    onFailed?.invoke(null)
                                }

                                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                    onSuccess?.invoke()
                                }
                            },
                        )
                        .memoryCacheKey(key = url.toString())
                        .diskCacheKey(key = url.toString())
                        .build(),
                )
            } else {
                // A known cell width wins over the default. For example, cellWidth 320 gives
                // Pixel(320); without a cell size, defaultImageWidth is used and may be null. The
                // cache key is the URL alone, so loads of the same URL at different widths share
                // one cache entry.
                imageLoaderFor(this@ManhattanImageView).loadUrl(
                    this@ManhattanImageView,
                    cellWidth?.let { Pixel(value = it) } ?: defaultImageWidth,
                    urlText,
                    ImageFrameworkParams(
                        callbacks = Callbacks(onSuccess ?: {}, onFailed ?: {}),
                        config = ImageConfiguration(
                            imageCacheStrategy = LoadOptions(imageCacheDiskStrategy = DiskCacheStrategy.CacheAllVersionsOfImage),
                            customCacheKey = url.toString(),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Convenience overload. When no cell size is given, the width defaults to Percent(100).
     */
    fun setImageUrl(
        url: String?,
        fallbackUrl: String?,
        collectionCellSize: CollectionCellSize? = null,
        defaultImageWidth: Dimension? = Percent(value = 100),
        onSuccess: (() -> Unit)? = null,
        onFailed: ((Any?) -> Unit)? = null,
    ) {
        // Null, blank or "null" in any case (for example "NULL") skips the call entirely. No
        // callback fires, and the previous job is not cancelled.
        if (url.isNotNullOrBlank() && !url.equals(other = "null", ignoreCase = true)) {
            setImageUrl(
                url = url.toUri(),
                fallbackUrl = if (fallbackUrl.isNotNullOrBlank()) {
                    fallbackUrl.toUri()
                } else {
                    null
                },
                collectionCellSize = collectionCellSize,
                defaultImageWidth = defaultImageWidth,
                onSuccess = onSuccess,
                onFailed = onFailed,
            )
        }
    }

    /**
     * Runs on the calling thread without the scope and leaves imageJob alone, so a URL load that
     * is already launched can still set its image afterwards.
     */
    fun setLocalImage(imageFile: File) {
        // With both caches disabled and hardware bitmaps off, every call decodes the file again
        // instead of reusing an earlier result.
        if (featureFlags.isEnabled(FeatureFlag.Coil)) {
            val imgLoader = SingletonImageLoader.get(this@ManhattanImageView.context)
            imgLoader.enqueue(
                ImageRequest.Builder(context = this@ManhattanImageView.context)
                    .data(data = imageFile)
                    .target(this@ManhattanImageView)
                    .memoryCachePolicy(policy = CachePolicy.DISABLED)
                    .diskCachePolicy(policy = CachePolicy.DISABLED)
                    .allowHardware(false)
                    .build(),
            )
        } else {
            // Without Coil, DoNotCacheImage keeps file images out of the disk cache in the same
            // way.
            imageLoaderFor(this@ManhattanImageView).loadFile(
                this@ManhattanImageView,
                imageFile,
                ImageFrameworkParams(
                    config = ImageConfiguration(
                        imageCacheStrategy = LoadOptions(imageCacheDiskStrategy = DiskCacheStrategy.DoNotCacheImage),
                    ),
                ),
            )
        }
    }
}
