/*
 * Shows remote images in Compose through Glide's GlideImage and fills Glide's cache ahead of later
 * loads. Both composables key a DisposableEffect on the url that reports to imageLoadReporter.
 * Each then hands GlideImage a requestBuilderTransform that adds a listener, a chain of fallback
 * requests and full disk caching. display also loads the sheet at original size and crops out one
 * grid cell. The listeners pass each outcome to the caller's lambdas and then to
 * imageLoadReporter, the only state the class holds, while preload runs outside composition and
 * reports only to ImageCallbacks.
 */
package compose.glide

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import app.image.ImageCallbacks
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.CrossFade
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.Placeholder
import com.bumptech.glide.integration.compose.placeholder
import com.dortano.ui.image.compose.ImageLoader
import com.dortano.ui.image.compose.ImageSource
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/**
 * Every nested listener and disposer takes this instance as owner only to reach imageLoadReporter.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Suppress("LargeClass")
internal class ComposableImageGlideImpl(private val imageLoadReporter: ImageLoadReporter) : ImageLoader {

    /**
     * Runs when the effect enters composition or its key changes, and reports onLoadCleared for
     * that key; the returned disposer later reports onLoadStarted for the same key.
     */
    private fun DisposableEffectScope.registerCacheKey(cacheKey: String?): DisposableEffectResult {
        imageLoadReporter.onLoadCleared(cacheKey)
        return CacheKeyDisposer(this@ComposableImageGlideImpl, cacheKey)
    }

    private class CacheKeyDisposer(
        private val owner: ComposableImageGlideImpl,
        private val cacheKey: String?
    ) : DisposableEffectResult {
        /**
         * Called when the composable leaves composition, or when the url key changes, before the
         * effect for the new key runs.
         */
        override fun dispose() {
            owner.imageLoadReporter.onLoadStarted(cacheKey)
        }
    }

    /**
     * The request is built lazily: GlideImage calls buildRequest with its own builder, so each
     * fallback request is cloned from that builder and copies its options.
     */
    @Suppress("TooManyFunctions")
    @Composable
    override fun load(
        url: String,
        fallbackUrls: List<String>,
        fallbackImage: File?,
        signatureKey: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        placeholder: ImageSource?,
        errorPlaceholder: ImageSource?,
        onSuccess: (Any, Drawable) -> Unit,
        onError: (Any) -> Unit,
        contentDescription: String,
        modifier: Modifier
    ) {
        // Keyed on url, so a new url first disposes the old effect, which reports onLoadStarted
        // for the old url, and then reports onLoadCleared for the new one.
        DisposableEffect(url) { registerCacheKey(url) }
        // signatureKey.toString() turns a null key into the string "null", so all loads without a
        // key share one signature. Glide puts the signature in its cache keys, so a new key makes
        // Glide fetch the same url again instead of reusing the cached copy.
        fun buildRequest(
            requestBuilder: RequestBuilder<Drawable>
        ): RequestBuilder<Drawable> = requestBuilder
            .listener(LambdaRequestListener(onError, this, onSuccess))
            .error(buildFallbackRequest(requestBuilder, fallbackUrls, 0, fallbackImage))
            .load(url)
            .signature(ObjectKey(signatureKey.toString()))
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        // A null source leaves GlideImage with no loading or failure placeholder.
        val glidePlaceholder = placeholder?.toGlidePlaceholder()
        val glideErrorPlaceholder = errorPlaceholder?.toGlidePlaceholder()
        // model and the load(url) inside buildRequest name the same url, so the transform does not
        // change what is fetched.
        GlideImage(
            model = url,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
            loading = glidePlaceholder,
            failure = glideErrorPlaceholder,
            transition = CrossFade,
            requestBuilderTransform = { buildRequest(it) }
        )
    }

    /**
     * Forwards each outcome of the main request first to the caller's lambdas, then to
     * imageLoadReporter.
     */
    private class LambdaRequestListener(
        private val onError: ((Any) -> Unit)?,
        private val owner: ComposableImageGlideImpl,
        private val onSuccess: ((Any, Drawable) -> Unit)?
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onSuccess?.invoke(model, resource)
            owner.imageLoadReporter.onResourceReady(model, dataSource)
            // Returning false lets Glide go on and deliver the drawable to GlideImage's target as
            // usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // The loader's failure callback takes a model, so a load without one is not passed on.
            if (model != null) onError?.invoke(model)
            // e can be null, so the reporter may get a null message; it is called even when model
            // is null and onError was skipped.
            owner.imageLoadReporter.onLoadFailed(model, e?.message)
            return false
        }
    }

    /**
     * Nothing is shown: preload() fetches into Glide's caches at original size. Because the
     * signature is part of Glide's cache keys, only a load whose key gives the same string can
     * reuse this entry, and a null cacheKey becomes "null" as it does in load.
     */
    override fun preload(context: Context, url: String, callbacks: ImageCallbacks?, cacheKey: String?) {
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(CallbackRequestListener(callbacks))
            .signature(ObjectKey(cacheKey.toString()))
            .preload()
    }

    /**
     * Shows one cell of a sprite sheet, where index picks the cell and columns and rows describe
     * the grid. columns must not be zero, because index % columns and index / columns throw
     * ArithmeticException on zero.
     */
    @Composable
    override fun display(
        url: String,
        fallbackUrls: List<String>,
        contentDescription: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        index: Int,
        columns: Int,
        rows: Int,
        spriteSize: Int,
        colorFilter: ColorFilter?,
        placeholder: ImageSource?,
        errorPlaceholder: ImageSource?,
        onSuccess: ((Any) -> Unit)?,
        onError: ((Any) -> Unit)?,
        modifier: Modifier
    ) {
        // The cell at index, counted row by row across the columns of the sheet.
        val horizontalPosition = index % columns
        // Example: index 7 with columns 3 gives horizontalPosition 1 and verticalPosition 2, the
        // second cell of the third row.
        val verticalPosition = index / columns
        DisposableEffect(url) { registerSpriteCacheKey(url) }
        // SIZE_ORIGINAL gives GridCropTransformation the whole sheet unscaled. Its first argument
        // joins the url and both positions, so "s.png" with 1 and 2 gives "s.png12". No signature
        // or load call is set here, so the model is the url passed to GlideImage, and the fallback
        // chain ends without a file.
        fun buildRequest(
            requestBuilder: RequestBuilder<Drawable>
        ): RequestBuilder<Drawable> = requestBuilder.override(Target.SIZE_ORIGINAL)
            .listener(SpriteRequestListener(onSuccess, this, onError))
            .error(buildFallbackRequest(requestBuilder, fallbackUrls, 0, null))
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .transform(
                GridCropTransformation(
                    (url ?: "") + horizontalPosition + verticalPosition,
                    horizontalPosition,
                    verticalPosition,
                    columns,
                    rows
                )
            )
        GlideImage(
            model = url,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
            loading = placeholder?.toGlidePlaceholder(),
            failure = errorPlaceholder?.toGlidePlaceholder(),
            transition = CrossFade,
            requestBuilderTransform = { buildRequest(it) }
        )
    }

    /**
     * Follows the same flow as LambdaRequestListener, but onSuccess receives only the model and
     * not the drawable.
     */
    private class SpriteRequestListener(
        private val onSuccess: ((Any) -> Unit)?,
        private val owner: ComposableImageGlideImpl,
        private val onError: ((Any) -> Unit)?
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onSuccess?.invoke(model)
            owner.imageLoadReporter.onResourceReady(model, dataSource)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // The loader's failure callback takes a model, so a load without one is not passed on.
            if (model != null) onError?.invoke(model)
            owner.imageLoadReporter.onLoadFailed(model, e?.message)
            return false
        }
    }

    /**
     * Reports the same events as registerCacheKey and is used by display.
     */
    private fun DisposableEffectScope.registerSpriteCacheKey(cacheKey: String?): DisposableEffectResult {
        imageLoadReporter.onLoadCleared(cacheKey)
        return SpriteCacheKeyDisposer(this@ComposableImageGlideImpl, cacheKey)
    }

    private class SpriteCacheKeyDisposer(
        private val owner: ComposableImageGlideImpl,
        private val cacheKey: String?
    ) : DisposableEffectResult {
        override fun dispose() {
            owner.imageLoadReporter.onLoadStarted(cacheKey)
        }
    }

    /**
     * Builds the error chain one url at a time. Each step clones the builder, loads
     * fallbackUrls[position] and sets the next step as its error request, and the step past the
     * last url loads fallbackImage. listener(NoOpRequestListener()) replaces any listener the
     * clone carried, so a failed fallback url does not reach the caller's lambdas. Example: ["a",
     * "b"] with file f gives a, then b, then f.
     */
    private fun buildFallbackRequest(
        requestBuilder: RequestBuilder<Drawable>,
        fallbackUrls: List<String>,
        position: Int,
        fallbackImage: File?
    ): RequestBuilder<Drawable>? = when {
        // At the end of the list this returns null when there is no fallback image, so an empty
        // list with no file gives no error request at all.
        position == fallbackUrls.size -> fallbackImage?.let {
            requestBuilder.clone().load(it)
        }
        else -> fallbackUrls.getOrNull(position)?.let { url ->
            requestBuilder.clone().let { cloned ->
                cloned.listener(NoOpRequestListener()).load(url).error(
                    buildFallbackRequest(cloned, fallbackUrls, position + 1, fallbackImage)
                )
            }
        }
    }

    /** A RequestListener that does nothing. */
    private class NoOpRequestListener : RequestListener<Drawable> {
        /**
         * Both methods return false, so Glide handles every result as if no listener were set.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, firstResource: Boolean) = false
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            firstResource: Boolean
        ) = false
    }

    /**
     * Unlike the listeners used by the composables, this one returns true from onLoadFailed, and
     * it reports nothing to imageLoadReporter.
     */
    private class CallbackRequestListener(
        private val callbacks: ImageCallbacks?
    ) : RequestListener<Drawable> {
        /**
         * Ignores the drawable and the model and only calls the success lambda.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            callbacks?.onSuccess?.invoke()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // onFailed receives the model, which may be null.
            callbacks?.onFailed?.invoke(model)
            // Returning true tells Glide the failure is handled, so it does not call the preload
            // target's onLoadFailed.
            return true
        }
    }

    /**
     * Maps each ImageSource variant to a Glide placeholder built from its drawable or resource id,
     * for both the loading and the failure slots.
     */
    @Composable
    private fun ImageSource.toGlidePlaceholder(): Placeholder = when (this) {
        is ImageSource.DrawableSource -> placeholder(drawable)
        is ImageSource.ResourceSource -> placeholder(resourceId)
    }
}
