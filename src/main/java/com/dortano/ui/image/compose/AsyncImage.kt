package com.dortano.ui.image.compose

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import app.image.ImageCallbacks
import app.ui.size.Dimension
import app.ui.size.MaxAvailableDimension
import app.ui.size.Pixel
import app.painter.rememberDrawablePainter
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer
import com.dortano.ui.image.urltransformer.ImageUrlTransformer
import com.dortano.ui.image.urltransformer.UrlTransformer
import kotlinx.coroutines.launch

/**
 * Displays the given [model] as an async image loading composable.
 * The [model] is modified inside [AsyncImage] based on [DimensionUrlTransformer] logic, [ImageUrlTransformer] logic and [UrlTransformer] logic.
 *
 * When [width] is [MaxAvailableDimension] and no [height] is passed, the image is drawn inside a [BoxWithConstraints] composable
 * and the bounded max width of its constraints is used as the desired width (unless the model and all filters end with a numeric
 * path segment). Otherwise the given [width] and [height] are used directly.
 *
 * @param model the model composable where to get the url from.
 * @param contentDescription text used by accessibility services to describe what this image represents. This should always be provided
 * unless this image is used for decorative purposes, and does not represent a meaningful action that a user can take. This text should be
 * localized, such as by using [androidx.compose.ui.res.stringResource] or similar
 * @param modifier Modifier used to adjust the layout algorithm or draw decoration content.
 * @param width Desired width (can be [MaxAvailableDimension] or [Pixel]) or null. Defaults to [MaxAvailableDimension].
 * @param height Desired height (can be [MaxAvailableDimension] or [Pixel]) or null. Defaults to null.
 * @param alignment Optional alignment parameter used to place the loaded image in the given bounds defined by the width and height.
 * @param contentScale Optional scale parameter used to determine the aspect ratio scaling to be used if the bounds are a different size from the
 * intrinsic size of the loaded image. Defaults to [ContentScale.Fit]
 * @param alpha Optional opacity to be applied to the loaded image when it is rendered onscreen.
 * @param filters Optional list of strings that represent other parameters that the image needs.
 * @param cacheOnDisk Optional parameter to save the image on disk. Defaults to false.
 * @param colorFilter Optional colorFilter to apply for the loaded image.
 * @param loading Optional image source parameter to be used as loading while the image gets downloaded.
 * @param error Optional image source parameter to be used as error if the image fails to download.
 * @param onSuccess Optional lambda to be used when the image downloads successfully.
 * @param onFailure Optional lambda to be used when the image fails to download.
 */
@Composable
fun AsyncImage(
    model: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    width: Dimension? = MaxAvailableDimension,
    height: Dimension? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    filters: List<String> = emptyList(),
    cacheOnDisk: Boolean = false,
    colorFilter: ColorFilter? = null,
    loading: ImageSource? = null,
    error: ImageSource? = null,
    onSuccess: ((model: Any, drawable: Drawable) -> Unit)? = null,
    onFailure: ((model: Any) -> Unit)? = null,
) {
    // Used in Android Studio to preview the bitmap
    if (LocalInspectionMode.current) {
        // The loading source takes precedence over the error source in preview. With neither, an
        // empty Box still applies the modifier, so the layout size is kept.
        if (loading != null) {
            PreviewResourceOrDrawable(loading, contentDescription, modifier)
        } else if (error != null) {
            PreviewResourceOrDrawable(error, contentDescription, modifier)
        } else {
            // no op
            Box(modifier)
        }
        // Returning here means no image dependencies are read and nothing is loaded in preview.
        return
    }

    val imageDependencies = LocalImageDependencies.current
    // This is true only when the last path segment parses as an Int. For example, "a/b/123" gives
    // true, while "a/b/123.jpg", a null model and a url with no path give false.
    val hasSegmentId = model?.let { Uri.parse(it) }?.lastPathSegment?.toIntOrNull() != null
    // Each filter is paired with its own segment-id flag, so sizing is decided per filter rather
    // than from the model.
    val filterMap = filters.associateWith {
        Uri.parse(it).lastPathSegment?.toIntOrNull() != null
    }

    // all() on an empty collection is true. With no filters, only hasSegmentId decides whether the
    // constraint-measuring branch is taken.
    val allSegmentsHaveSegmentId = filterMap.values.all { it }
    val cacheFile = if (cacheOnDisk) {
        // The cache key is the model (which may be null) followed by the filters in their given
        // order. Reordering the filters gives a different key.
        imageDependencies.imageDiskStorage.findExistingFile(listOf(model).plus(filters))
    } else {
        null
    }

    // BoxWithConstraints is used unless the model and every filter both end in a numeric segment.
    // In that case the measured width would be ignored anyway, because sizing is skipped for
    // segment ids.
    if (width is MaxAvailableDimension && height == null && (!hasSegmentId || !allSegmentsHaveSegmentId)) {
        // This is used if width is not specified and uses explicit MaxAvailableDimension (default state)
        BoxWithConstraints {
            // the bounded max width of the constraints is used as the desired width
            val constraintWidth = if (constraints.hasBoundedWidth) Pixel(constraints.maxWidth) else null
            val sizeQualityFormatValues = getSizeAndQualityAndFormatUrl(
                model = model,
                width = constraintWidth,
                hasSegmentId = hasSegmentId,
                imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
                imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
                imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
                height = height,
            )
            // mapNotNull drops any filter whose url resolves to null, which happens when it is
            // empty. The filters passed on can therefore be fewer than those given.
            val filtersValues = filterMap.mapNotNull {
                getSizeAndQualityAndFormatUrl(
                    model = it.key,
                    width = constraintWidth,
                    hasSegmentId = it.value,
                    imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
                    imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
                    imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
                    height = height,
                )
            }

            // Loading happens inside the constraints scope, so a change in the bounded max width
            // recomputes the sized url.
            imageDependencies.image.load(
                url = sizeQualityFormatValues.orEmpty(),
                alternativeUrls = filtersValues,
                localUrl = cacheFile,
                cacheKey = null,
                contentDescription = contentDescription.orEmpty(),
                contentScale = contentScale,
                alignment = alignment,
                alpha = alpha,
                colorFilter = colorFilter,
                placeholder = loading,
                fallback = error,
                onSuccess = { model, drawable -> onSuccess?.invoke(model, drawable) },
                onFailed = { model -> onFailure?.invoke(model) }, // TODO add fallback support
                modifier = modifier,
            )
        }
    } else {
        // In this branch the width and height are used as given, without measuring. A null width
        // with a null height leaves the model unsized.
        val sizeQuality = getSizeAndQualityAndFormatUrl(
            model = model,
            width = width,
            hasSegmentId = hasSegmentId,
            imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
            imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
            imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
            height = height,
        )

        // Filters that resolve to null are dropped here as well.
        val filtersSizeQuality = filterMap.mapNotNull {
            getSizeAndQualityAndFormatUrl(
                model = it.key,
                width = width,
                hasSegmentId = it.value,
                imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
                imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
                imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
                height = height,
            )
        }

        imageDependencies.image.load(
            url = sizeQuality.orEmpty(),
            alternativeUrls = filtersSizeQuality,
            localUrl = cacheFile,
            cacheKey = null,
            contentDescription = contentDescription.orEmpty(),
            contentScale = contentScale,
            alignment = alignment,
            alpha = alpha,
            colorFilter = colorFilter,
            placeholder = loading,
            fallback = error,
            onSuccess = { model, drawable -> onSuccess?.invoke(model, drawable) },
            onFailed = { model -> onFailure?.invoke(model) }, // TODO add fallback support
            modifier = modifier,
        )
    }
}

/**
 * Preloads any given image based on width and height so that a following request can be served from the cache.
 *
 * @param model the model composable where to get the url from.
 * @param width Desired width (can be [MaxAvailableDimension] or [Pixel]) or null. Defaults to [MaxAvailableDimension].
 * @param height Desired height (can be [MaxAvailableDimension] or [Pixel]) or null. Defaults to null.
 * @param fromHeight If this preload should use the `MaxHeight` OR `MaxWidth`.
 * @param onSuccess Optional lambda to be used when the image downloads successfully.
 * @param onFailure Optional lambda to be used when the image fails to download.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun PreloadImage(
    model: String?,
    width: Dimension? = MaxAvailableDimension,
    height: Dimension? = null,
    fromHeight: Boolean = false,
    onSuccess: (() -> Unit)? = null,
    onFailure: ((model: Any?) -> Unit)? = null,
) {
    // The application context is used for the preload request rather than the composition's local
    // context.
    val context = LocalContext.current.applicationContext
    val composableScope = rememberCoroutineScope()
    val imageDependencies = LocalImageDependencies.current
    val hasSegmentId = model?.let { Uri.parse(it) }?.lastPathSegment?.toIntOrNull() != null
    val callbacks = ImageCallbacks(
        onSuccess = {
            composableScope.launch {
                onSuccess?.invoke()
            }
        },
        onFailed = { model -> composableScope.launch { onFailure?.invoke(model) } },
    )

    // Unlike AsyncImage, only the model's segment id is checked here, because preloading takes no
    // filters.
    if (width is MaxAvailableDimension && height == null && !hasSegmentId) {
        BoxWithConstraints {
            // fromHeight - takes the bounded max height, otherwise the bounded max width,
            // and null when the chosen side is not bounded
            val parsedWidth = if (fromHeight && constraints.hasBoundedHeight) {
                // When fromHeight is true, the bounded max height is still passed as the width
                // argument of the size transform.
                Pixel(constraints.maxHeight)
            } else if (!fromHeight && constraints.hasBoundedWidth) {
                Pixel(constraints.maxWidth)
            } else {
                null
            }

            val url = getSizeAndQualityAndFormatUrl(
                model = model,
                width = parsedWidth,
                hasSegmentId = hasSegmentId,
                imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
                imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
                imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
                height = height,
            )

            // The url may be null when the model is null or empty, and it is passed to preload as
            // is.
            imageDependencies.image.preload(
                context = context,
                url = url.orEmpty(),
                callbacks = callbacks,
            )
        }
    } else {
        val url = getSizeAndQualityAndFormatUrl(
            model = model,
            width = width,
            hasSegmentId = hasSegmentId,
            imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
            imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
            imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
            height = height,
        )

        // A null url is passed to preload unchanged here too.
        imageDependencies.image.preload(
            context = context,

            url = url.orEmpty(),
            callbacks = callbacks,
        )
    }
}

/**
 * Composable function to preview given [loading] with image of type [ImageSource.DrawableSource] or [ImageSource.ResourceSource].
 *
 * @param loading [ImageSource] which defines type of image to be previewed (Drawable or Resource).
 * @param contentDescription Text used by accessibility services to describe what this image represents. This should always be provided
 * unless this image is used for decorative purposes, and does not represent a meaningful action that a user can take. This text should be
 * localized, such as by using [androidx.compose.ui.res.stringResource] or similar.
 * @param modifier Modifier applied to the displayed image.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Composable
fun PreviewResourceOrDrawable(
    loading: ImageSource,
    contentDescription: String?,
    modifier: Modifier,
) {
    // Only these two source types are handled. A drawable source is drawn as given, and a resource
    // source is resolved through the current context.
    val drawable = when (loading) {
        is ImageSource.DrawableSource -> {
            loading.drawable
        }
        is ImageSource.ResourceSource -> {
            val context = LocalContext.current
            context.getDrawable(loading.resourceId)
        }
    }

    // The painter is remembered for the drawable, so the same drawable is not re-wrapped on each
    // recomposition.
    Image(
        painter = rememberDrawablePainter(drawable),
        contentDescription = contentDescription,
        modifier = modifier,
    )
}

/**
 * @param model to be adjusted to fit other needed parameters
 * @param imageSizeUrlTransformer to adjust the [model] to have the needed height and width
 * @param imageQualityUrlTransformer to adjust the quality of the [model]
 * @param imageFormatUrlTransformer to adjust the format of the [model]
 * @return fully formatted url as String, or null if the [model] is null or empty
 */
@Composable
fun getSizeAndQualityAndFormatUrl(
    model: String?,
    width: Dimension?,
    hasSegmentId: Boolean,
    imageSizeUrlTransformer: DimensionUrlTransformer,
    imageQualityUrlTransformer: ImageUrlTransformer,
    imageFormatUrlTransformer: UrlTransformer,
    height: Dimension? = null,
): String? {
    // The result is cached per composition and recomputed only when model, width or height changes.
    // For a given set, a later call reuses the earlier url.
    return remember(model, width, height) {
        if (model.isNullOrEmpty()) {
            null
        } else {
            imageFormatUrlTransformer.transform(
                imageQualityUrlTransformer.transform(
                    if (width == null && height == null || hasSegmentId) model
                    else imageSizeUrlTransformer.transform(model, width, height),
                ),
            )
        }
    }
}

/**
 * This function is used ONLY where we explicitly need the url to be given as a value.
 * ONLY when we are sure that we need the url value after the preloading. IF unsure this SHOULD NOT be used (We should use [PreloadImage]).
 *
 * @param model the model composable where to get the url from.
 * @param width Desired  width (can be [MaxAvailableDimension] or [Pixel]), it will be loaded according to that.
 * @param onSuccess Optional lambda to be used when the image downloads successfully.
 * @param onFailure Optional lambda to be used when the image fails to download.
 *
 * @return Url of the given model to be used in [AsyncImage], or an empty string if there is none
 */
@Composable
fun preloadAndGetUrl(
    model: String?,
    width: Dimension?,
    onSuccess: (() -> Unit)? = null,
    onFailure: ((model: Any?) -> Unit)? = null,
): String {
    // 1. Used in Android Studio to preview the bitmap
    if (LocalInspectionMode.current) {
        // In preview no preload is started, and an empty string is returned in place of a url.
        return ""
    }

    val context = LocalContext.current.applicationContext
    val composableScope = rememberCoroutineScope()
    val imageDependencies = LocalImageDependencies.current

    // 2. Adjust the model due to DimensionUrlTransformer and UrlTransformer
    val hasSegmentId = model?.let { Uri.parse(it) }?.lastPathSegment?.toIntOrNull() != null
    // Height is always null here, so only the width can size the url.
    val url = getSizeAndQualityAndFormatUrl(
        model = model,
        width = width,
        height = null,
        hasSegmentId = hasSegmentId,
        imageSizeUrlTransformer = imageDependencies.sizeUrlTransformer,
        imageQualityUrlTransformer = imageDependencies.qualityUrlTransformer,
        imageFormatUrlTransformer = imageDependencies.formatUrlTransformer,
    )

    val callbacks = ImageCallbacks(
        onSuccess = {
            composableScope.launch {
                onSuccess?.invoke()
            }
        },
        onFailed = { model -> composableScope.launch { onFailure?.invoke(model) } },
    )

    // The preload is started on every composition of this function, using the url that remember
    // has cached.
    imageDependencies.image.preload(
        context = context,

        url = url.orEmpty(),
        callbacks = callbacks,
    )

    // A null url, from a null or empty model, is returned as an empty string, so callers never
    // receive null.
    return url.orEmpty()
}
