/*
 * Wraps Coil's AsyncImage so every load uses the singleton image loader, carries a size resolver,
 * and is compared by a rule that also checks cache signatures. Any model is first turned into an
 * ImageRequest. A SignatureKeyer is then provided as the model-equality delegate, and drawing is
 * handed to Coil. ContentScale.None asks for the original size; other scales use layout
 * constraints.
 */
package app.coil

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import coil3.SingletonImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.ConstraintsSizeResolver
import coil3.compose.LocalAsyncImageModelEqualityDelegate
import coil3.request.ImageRequest
import coil3.size.SizeResolver
import coil3.compose.AsyncImage as CoilAsyncImage

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    clipToBounds: Boolean = true,
) {
    // The request is remembered per model and resolver, so recomposing with the same model reuses
    // one ImageRequest.
    val request = requestOfWithSizeResolver(model, contentScale)
    // Remembered so the provided delegate stays the same object across recompositions.
    val equalityDelegate = remember { SignatureKeyer() }

    // With this delegate, two requests with equal data but different cache signatures count as
    // different models, so changing only the signature makes Coil load again.
    CompositionLocalProvider(LocalAsyncImageModelEqualityDelegate provides equalityDelegate) {
        // Always the process-wide loader from the current context; callers cannot pass their own.
        val imageLoader = SingletonImageLoader.get(LocalContext.current)

        CoilAsyncImage(
            model = request,
            contentDescription = contentDescription,
            imageLoader = imageLoader,
            modifier = modifier,
            placeholder = placeholder,
            error = error,
            fallback = fallback,
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
            clipToBounds = clipToBounds,
        )
    }
}

/**
 * Remembers a [SizeResolver] for the given [ContentScale], recreated when the window's container size changes.
 */
@Composable
private fun rememberSizeResolver(contentScale: ContentScale): SizeResolver {
    val isNone = contentScale == ContentScale.None
    val containerSize = LocalWindowInfo.current.containerSize
    // Keying on containerSize means a window resize yields a new resolver, which also changes the
    // key of the remembered request built from it.
    return remember(isNone, containerSize) {
        // Always attempt to get the intrinsic size of the image when `ContentScale` is `None`.
        if (isNone) SizeResolver.ORIGINAL else ConstraintsSizeResolver()
    }
}

@Composable
private fun requestOfWithSizeResolver(
    model: Any?,
    contentScale: ContentScale,
): ImageRequest {
    return when (model) {
        is ImageRequest -> {
            // A resolver set by the caller wins, and the request is returned as is.
            if (model.defined.sizeResolver != null) {
                // The request has an existing size resolver set so we don't need to set our own.
                model
            } else {
                val sizeResolver = rememberSizeResolver(contentScale)
                remember(model, sizeResolver) {
                    // newBuilder keeps the caller's data and extras, including any cache
                    // signature, and overrides only the size.
                    model.newBuilder().size(sizeResolver).build()
                }
            }
        }
        else -> {
            val context = LocalContext.current
            val sizeResolver = rememberSizeResolver(contentScale)
            remember(context, model, sizeResolver) {
                // Any model that is not a request becomes the request's data.
                ImageRequest.Builder(context).data(model).size(sizeResolver).build()
            }
        }
    }
}
