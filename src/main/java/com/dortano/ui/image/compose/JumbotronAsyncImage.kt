package com.dortano.ui.image.compose

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import app.ui.size.MaxAvailableDimension
import app.ui.size.Pixel
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Loads the image from [urlTemplate], with its placeholders filled in for the available size,
 * the screen density, the default locale and time zone and the [campaignTrackingId].
 * The url is rebuilt when the available size changes.
 * In inspection mode only an empty [Box] is shown.
 *
 * @param urlTemplate The template string for the url
 * @param urls Further image urls, each resolved for the available width.
 * @param fallbackUrl Url handed to the image loader as fallback.
 * @param onSuccess Optional success listener.
 * @param onError Optional error listener.
 * @param contentDescription Text used by accessibility services to describe what this image
 * represents. This should always be provided unless this image is used for decorative purposes,
 * and does not represent a meaningful action that a user can take. This text should be
 * localized, such as by using [androidx.compose.ui.res.stringResource] or similar
 */
@Suppress("LongParameterList")
@Composable
public fun JumbotronAsyncImage(
    urlTemplate: String,
    contentDescription: String,
    fallbackUrl: String,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    urls: List<String> = emptyList(),
    onSuccess: ((Any, Drawable) -> Unit)? = null,
    colorFilter: ColorFilter? = null,
    campaignTrackingId: String? = null,
    onError: ((Any) -> Unit)? = null,
    alpha: Float = 1f
) {
    // Previews get a plain Box that keeps the modifier, so layout size still applies without
    // loading anything.
    if (LocalInspectionMode.current) {
        Box(modifier)
        return
    }
    val imageDependencies = LocalImageDependencies.current
    // Flags each url whose last path segment is a number
    val urlMap = urls.associateWith { Uri.parse(it).lastPathSegment?.toIntOrNull() != null }
    // The measured constraints drive both url builds, so they follow every size change.
    BoxWithConstraints {
        val availableWidth = constraints.maxWidth
        // Density is rounded and capped at 3, so 2.75 gives 3 and 4.0 also gives 3. Height is
        // passed only when bounded and is null otherwise.
        val url = rememberTransformedUrl(
            availableHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else null,
            availableWidth = availableWidth,
            scaleFactor = LocalDensity.current.density.roundToInt().coerceAtMost(3),
            url = urlTemplate,
            campaignTrackingId = campaignTrackingId
        )

        // The extra urls use the unscaled pixel width. Entries for which
        // getSizeAndQualityAndFormatUrl returns null are dropped.
        val imageUrls = urlMap.mapNotNull { (imageUrl, hasNumericName) ->
            getSizeAndQualityAndFormatUrl(
                imageUrl,
                Pixel(availableWidth),
                hasNumericName,
                imageDependencies.sizeUrlTransformer,
                imageDependencies.qualityUrlTransformer,
                imageDependencies.formatUrlTransformer,
            )
        }

        // Arguments are positional, so their order must follow this AsyncImage's parameter list.
        // A failed load is retried once from fallbackUrl (when there is one) before onError.
        var useFallback by remember(url) { mutableStateOf(false) }
        com.dortano.ui.image.compose.AsyncImage(
            if (useFallback) fallbackUrl else url,
            contentDescription,
            modifier,
            MaxAvailableDimension,
            null,
            alignment,
            contentScale,
            alpha,
            imageUrls,
            false,
            colorFilter,
            null,
            null,
            onSuccess,
            { failed -> if (!useFallback && fallbackUrl.isNotEmpty()) useFallback = true else onError?.invoke(failed) },
        )
    }
}

/**
 * Fills the placeholders of [url] with the given values, remembered per set of inputs.
 */
@Composable
private fun rememberTransformedUrl(
    availableHeight: Int?,
    availableWidth: Int,
    scaleFactor: Int,
    url: String?,
    campaignTrackingId: String?,
): String? =
    remember(url, availableWidth, availableHeight, scaleFactor, campaignTrackingId) {
        val imageDimensions = createTransformParams(
            availableHeight = availableHeight,
            availableWidth = availableWidth,
            scaleFactor = scaleFactor
        )

        // A null template yields a null url. Locale and time zone are read here but are not
        // remember keys, so they refresh only when a key changes. A missing campaign id becomes an
        // empty string.
        url
            ?.replace("[width]", imageDimensions.width.toString())
            ?.replace("[height]", imageDimensions.height?.toString().orEmpty())
            ?.replace("[scaleFactor]", "${imageDimensions.scaleFactor}")
            ?.replace("[language]", Locale.getDefault().language)
            ?.replace("[timezone]", TimeZone.getDefault().id)
            ?.replace("[campaignTrackingId]", campaignTrackingId.orEmpty())
            ?.replace("[output]", "image")
    }

/**
 * Pixels are divided by the scale factor. A width of 1080 at scale 3 gives 360, and 8000 at scale
 * 3 gives 2666, capped to 2000. Height is divided but not capped.
 */
private fun createTransformParams(
    availableHeight: Int?,
    availableWidth: Int,
    scaleFactor: Int,
) = ImageDimensions(
    height = availableHeight?.let { it / scaleFactor },
    width = (availableWidth / scaleFactor).coerceAtMost(2000),
    scaleFactor = scaleFactor
)
