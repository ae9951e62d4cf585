/*
 * Builds one Glide request for an image from an ImageSource and an ImageConfiguration; subclasses
 * supply the listener and decide where the result goes. buildRequest gets a RequestManager only
 * when the context's Activity, if there is one, is not destroyed. It loads the model by source
 * kind, then adds listener, cross-fade, caching, scale type, corners, the transformation switch,
 * error, fallback and placeholder in that fixed order. Error URLs become nested requests that
 * reuse the same steps.
 */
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
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy as GlideDiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import logging.Log

internal abstract class BaseGlideRequest(
    private val context: Context,
    private val imageType: ImageSource,
    private val config: ImageConfiguration,
    private val error: ErrorImage,
    private val fallback: FallbackImage,
    private val placeholderImage: PlaceholderImage
) {
    /**
     * Built on first use of requestOptions, then reused by every request this object builds,
     * including each error-URL request.
     */
    private val lazyRequestOptions: Lazy<DrawableCrossFadeFactory> = lazy { defaultRequestOptions() }

    /**
     * A null scale type returns the builder unchanged.
     */
    private fun RequestBuilder<Drawable>.applyScaleType() = when (config.imageScaleType) {
        ImageScaleType.FIT_CENTER -> fitCenter()
        ImageScaleType.CENTER_CROP -> centerCrop()
        ImageScaleType.CENTER_INSIDE -> centerInside()
        ImageScaleType.CIRCLE_CROP -> circleCrop()
        null -> this
    }

    private fun RequestBuilder<Drawable>.applyRequestOptions(): RequestBuilder<Drawable> {
        return if (config.withTransition) {
            transition(DrawableTransitionOptions.withCrossFade(requestOptions))
        } else {
            this
        }
    }

    /**
     * Runs after the scale and corner steps, so when allowTransformations is false dontTransform()
     * drops both. Int.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, asks for the source size instead of
     * the target size.
     */
    private fun RequestBuilder<Drawable>.applyNoTransition(): RequestBuilder<Drawable> =
        if (config.allowTransformations) this
        else dontTransform().override(Int.MIN_VALUE)

    private fun defaultRequestOptions(): DrawableCrossFadeFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

    /**
     * Unwraps ContextWrapper layers through baseContext until it finds an Activity. An application
     * or other plain context yields null, which isActivityDestroyed treats as not destroyed.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context = context.baseContext)
            else -> null
        }
    }

    /**
     * Maps each DiskCacheStrategy value one-to-one onto Glide's. The cache-only and memory-skip
     * flags come from the same strategy object.
     */
    private fun RequestBuilder<Drawable>.applyCacheStrategy(): RequestBuilder<Drawable> {
        val strategy = config.imageCacheStrategy
        return when (strategy.imageCacheDiskStrategy) {
                DiskCacheStrategy.DoNotCacheImage -> diskCacheStrategy(GlideDiskCacheStrategy.NONE)
                DiskCacheStrategy.CacheImageInFullResolution -> diskCacheStrategy(GlideDiskCacheStrategy.DATA)
                DiskCacheStrategy.CacheImageAfterTransformation -> diskCacheStrategy(GlideDiskCacheStrategy.RESOURCE)
                DiskCacheStrategy.CacheAllVersionsOfImage -> diskCacheStrategy(GlideDiskCacheStrategy.ALL)
                DiskCacheStrategy.CacheImageByLibraryChoice -> diskCacheStrategy(GlideDiskCacheStrategy.AUTOMATIC)
            }.onlyRetrieveFromCache(strategy.onlyRetrieveFromCache)
            .skipMemoryCache(strategy.skipMemoryCache)
    }

    private fun RequestBuilder<Drawable>.applyTransformation(): RequestBuilder<Drawable>{
        val transformation = createSizedTransformation() ?: return this
        return transform(transformation)
    }

    private fun RequestBuilder<Drawable>.applyError() = when (val errorImage = error.resolve()) {
        is ErrorImageSource.ResourceSource -> error(errorImage.resource)
        is ErrorImageSource.DrawableSource -> error(errorImage.drawable)
        is ErrorImageSource.UrlSource -> error(loadFallbackUrl(0, errorImage.urls))
        ErrorImageSource.EmptySource -> this
    }

    private fun RequestBuilder<Drawable>.applyFallback() = when (val fallbackImage = fallback.resolve()) {
        is FallbackSource.ResourceSource -> fallback(fallbackImage.resource)
        is FallbackSource.DrawableSource -> fallback(fallbackImage.drawable)
        FallbackSource.EmptySource -> this
    }

    private fun RequestBuilder<Drawable>.applyPlaceholder() = when (val placeholderImage = placeholderImage.resolve()) {
        is PlaceholderSource.ResourceSource -> placeholder(placeholderImage.resource)
        is PlaceholderSource.DrawableSource -> placeholder(placeholderImage.drawable)
        PlaceholderSource.EmptySource -> this
    }

    /**
     * A missing imageCorners gives 0. Only a positive radius yields a transformation: 12 px gives
     * RoundedCorners(12), and 0 gives null, so applyTransformation returns the builder unchanged.
     */
    private fun createSizedTransformation(): Transformation<Bitmap>? {
        val maxCornerRadiusPixels = config.imageCorners?.resolvePixels(context.resources) ?: 0
        return if (maxCornerRadiusPixels > 0) RoundedCorners(maxCornerRadiusPixels) else null
    }

    private val requestOptions: DrawableCrossFadeFactory get() = lazyRequestOptions.value

    /**
     * Re-evaluated on every access, so each build and each error-URL step checks again for a
     * destroyed Activity.
     */
    private val requestManager: RequestManager?
        get() = if (isActivityDestroyed) {
            Log.debug { destroyedActivityMessage() }
            null
        } else Glide.with(context)

    private companion object {
        private fun destroyedActivityMessage(): String =
            "getRequestManager() - Activity was destroyed. Cannot provide a RequestManager"
    }

    /**
     * Returns null when no RequestManager is available. The order matters because
     * applyNoTransition must follow the steps it may cancel.
     */
    protected fun buildRequest(): RequestBuilder<Drawable>? =
        requestManager
            ?.loadByType(imageType)
            ?.listener(getRequestListener())
            ?.applyRequestOptions()
            ?.applyCacheStrategy()
            ?.applyScaleType()
            ?.applyTransformation()
            ?.applyNoTransition()
            ?.applyError()
            ?.applyFallback()
            ?.applyPlaceholder()

    private val isActivityDestroyed: Boolean get() = findActivity(context)?.isDestroyed == true

    private fun RequestManager.loadByType(type: ImageSource) = when (type) {
        is ImageSource.ImageFile -> load(type.file)
        is ImageSource.Resource -> load(type.resId)
        is ImageSource.DrawableImage -> load(type.drawable)
        is ImageSource.Url2 -> loadUrlWithCacheKey(type.url)
    }

    /**
     * With a customCacheKey, the URL is wrapped in CustomKeyUrl, whose cache key is that key, so
     * Glide caches the image under it rather than under the URL.
     */
    private fun RequestManager.loadUrlWithCacheKey(url: String): RequestBuilder<Drawable> {
        val customKey = config.customCacheKey
        return customKey?.let { load(CustomKeyUrl(url, customKey = it)) } ?: load(url)
    }

    abstract fun getRequestListener(): RequestListener<Drawable>

    // Builds one error request per remaining URL, each falling back to the next one.
    private fun loadFallbackUrl(position: Int, urls: List<String>): RequestBuilder<Drawable>? {
        // With urls [a, b], position 0 builds a request for a whose error is b's request. At
        // position 2, getOrNull ends the recursion with null. Every step attaches the same
        // listener, so each attempted URL reports to it.
        val url = urls.getOrNull(position) ?: return null
        val requestOptions = requestManager
            ?.load(url)
            ?.listener(getRequestListener())
            ?.applyRequestOptions()
            ?.applyCacheStrategy()
            ?.applyScaleType()
            ?.applyTransformation()
            ?.applyNoTransition()
            ?.applyFallback()
            ?.applyPlaceholder() ?: return null

        return requestOptions.error(loadFallbackUrl(position + 1, urls))
    }

    /**
     * preload() loads without a view target, filling Glide's caches; nothing starts if
     * buildRequest returns null.
     */
    fun show() {
        buildRequest()?.preload()
    }
}
