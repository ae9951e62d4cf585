package compose.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.image.DiskCacheStrategy
import app.image.ErrorImage
import app.image.ErrorImageSource
import app.image.FallbackImage
import app.image.FallbackSource
import app.image.ImageConfiguration
import app.image.ImageScaleType
import app.image.PlaceholderImage
import app.image.PlaceholderSource
import app.ui.size.ImageSource
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import ga.j_2
import logging.Logger
import wa.h_2
import ya.a_2

/**
 * Builds a Glide request from an ImageSource and ImageConfiguration; subclasses supply the
 * listener and decide how the request is started.
 */
internal abstract class BaseGlideRequest(
    private val context: Context,
    private val imageType: ImageSource,
    private val config: ImageConfiguration,
    private val error: ErrorImage,
    private val fallback: FallbackImage,
    private val placeholderImage: PlaceholderImage
) {
    /**
     * Created once, on first use, then shared by the main request and every fallback URL request.
     */
    private val lazyRequestOptions: Lazy<a_2> = lazy { defaultRequestOptions() }

    private fun RequestBuilder<Drawable>.applyScaleType() = when (config.imageScaleType) {
        ImageScaleType.FIT_CENTER -> p()
        ImageScaleType.CENTER_CROP -> d()
        ImageScaleType.CENTER_INSIDE -> e()
        ImageScaleType.CIRCLE_CROP -> f()
        null -> this
    }

    private fun RequestBuilder<Drawable>.applyRequestOptions(): RequestBuilder<Drawable> {
        // Transition options are applied only when isWithTransition is set.
        return if (config.isWithTransition) {
            b1(pa.f_2.g(requestOptions))
        } else {
            this
        }
    }

    /**
     * Left unchanged when isAllowTransformations is true.
     */
    private fun RequestBuilder<Drawable>.applyNoTransition(): RequestBuilder<Drawable> =
        if (config.isAllowTransformations) this
        else j().d0(Int.MIN_VALUE)

    private fun defaultRequestOptions(): a_2 = a_2.a_3().b(true).a()

    /**
     * Unwraps ContextWrapper chains to the hosting Activity; yields null for contexts with no
     * Activity, such as the application context.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context = context.baseContext)
            else -> null
        }
    }

    private fun RequestBuilder<Drawable>.applyCacheStrategy(): RequestBuilder<Drawable> {
        val strategy = config.imageCacheStrategy
        // Each DiskCacheStrategy maps to one disk-cache setting; the only-from-cache and
        // skip-memory flags are then applied on top.
        return when (strategy.diskCacheStrategy) {
                DiskCacheStrategy.DoNotCacheImage -> i(j_2.b)
                DiskCacheStrategy.CacheImageInFullResolution -> i(j_2.c)
                DiskCacheStrategy.CacheImageAfterTransformation -> i(j_2.d)
                DiskCacheStrategy.CacheAllVersionsOfImage -> i(j_2.a)
                DiskCacheStrategy.CacheImageByLibraryChoice -> i(j_2.e)
            }.X(strategy.isOnlyRetrieveFromCache)
            .q0(strategy.isSkipMemoryCache)
    }

    private fun RequestBuilder<Drawable>.applyTransformation(): RequestBuilder<Drawable>{
        val transformation = createSizedTransformation() ?: return this
        return t0(transformation)
    }

    /**
     * A URL source chains one error request per URL in order; an empty list gives a null error
     * request.
     */
    private fun RequestBuilder<Drawable>.applyError() = when (val errorImage = error.resolve()) {
        is ErrorImageSource.ResourceSource -> l(errorImage.resourceId)
        is ErrorImageSource.DrawableSource -> m(errorImage.drawable)
        is ErrorImageSource.UrlSource -> error(loadFallbackUrl(0, errorImage.urls))
        ErrorImageSource.EmptySource -> this
    }

    private fun RequestBuilder<Drawable>.applyFallback() = when (val fallbackImage = fallback.resolve()) {
        is FallbackSource.ResourceSource -> n(fallbackImage.resourceId)
        is FallbackSource.DrawableSource -> o(fallbackImage.drawable)
        FallbackSource.EmptySource -> this
    }

    private fun RequestBuilder<Drawable>.applyPlaceholder() = when (val placeholderImage = placeholderImage.resolve()) {
        is PlaceholderSource.ResourceSource -> f0(placeholderImage.resourceId)
        is PlaceholderSource.DrawableSource -> g0(placeholderImage.drawable)
        PlaceholderSource.EmptySource -> this
    }

    private fun createSizedTransformation(): ea.l_2<Bitmap>? {
        // No corners, or corners resolving to 0 or less, add no transformation.
        val maxCornerRadiusPixels = config.imageCorners?.resolvePixels(context.resources) ?: 0
        return if (maxCornerRadiusPixels > 0) na.g0_2(maxCornerRadiusPixels) else null
    }

    private val requestOptions: a_2 get() = lazyRequestOptions.value

    /**
     * Null while the hosting activity is destroyed, so every chain built from it is skipped.
     */
    private val requestManager: RequestManager?
        get() = if (isActivityDestroyed) {
            Logger.log { destroyedActivityMessage() }
            null
        } else Glide.with(context)

    private companion object {
        private fun destroyedActivityMessage(): String =
            "getRequestManager() - Activity was destroyed. Cannot provide a RequestManager"
    }

    /**
     * Null when the hosting activity is destroyed; callers then load nothing.
     */
    protected fun buildRequest(): RequestBuilder<Drawable>? =
        requestManager
            ?.loadByType(imageType)
            ?.P0(getRequestListener())
            ?.applyRequestOptions()
            ?.applyCacheStrategy()
            ?.applyScaleType()
            ?.applyTransformation()
            ?.applyNoTransition()
            ?.applyError()
            ?.applyFallback()
            ?.applyPlaceholder()

    /**
     * A context with no Activity counts as not destroyed.
     */
    private val isActivityDestroyed: Boolean get() = findActivity(context)?.isDestroyed == true

    private fun RequestManager.loadByType(type: ImageSource) = when (type) {
        is ImageSource.ImageFile -> load(type.file)
        is ImageSource.Resource -> load(type.resId)
        is ImageSource.DrawableImage -> load(type.drawable)
        is ImageSource.Url2 -> loadUrlWithCacheKey(type.url)
    }

    /**
     * With a custom key, Glide caches and finds the image under that key rather than the URL.
     */
    private fun RequestManager.loadUrlWithCacheKey(url: String): RequestBuilder<Drawable> {
        val customKey = config.customCacheKey
        return customKey?.let { load(CustomKeyUrl(url, customKey = it)) } ?: load(url)
    }

    abstract fun getRequestListener(): h_2<Drawable>

    // Builds one error request per remaining URL, each falling back to the next one.
    private fun loadFallbackUrl(position: Int, urls: List<String>): RequestBuilder<Drawable>? {
        // Past the last URL the chain ends with null; with two URLs, position 2 stops.
        val url = urls.getOrNull(position) ?: return null
        // applyError is left out because it would restart the chain at position 0 and never end.
        val requestOptions = requestManager
            ?.loadByType(type = ImageSource.Url2(url = url))
            ?.P0(getRequestListener())
            ?.applyRequestOptions()
            ?.applyCacheStrategy()
            ?.applyScaleType()
            ?.applyTransformation()
            ?.applyNoTransition()
            ?.applyFallback()
            ?.applyPlaceholder() ?: return null

        // With urls [a, b]: a's error loads b, and b's error is null.
        return requestOptions.error(loadFallbackUrl(position + 1, urls))
    }

    /**
     * Starts the request without a view target; does nothing when the activity is destroyed.
     */
    fun show() {
        buildRequest()?.X0()
    }
}
