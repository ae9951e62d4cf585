/*
 * Shows a channel logo image from a name, skipping names that are empty or contain "nologo". A
 * feature flag picks between two image loaders, and each loader's success and failure callbacks
 * are passed on to optional lambdas. The gradient variant keeps a load status in Compose state,
 * which those callbacks update. A successful load adds a dark corner gradient behind the logo, and
 * a failed load removes the whole tile area. BrandingLogo is a fixed-size use of the gradient
 * variant.
 */
package com.dortano.ui.collections.tilecomponents

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import adaptive.LocalDimensions
import adaptive.responsive
import app.ui.size.Dimension
import app.ui.size.Pixel as Pixels
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Fraction of the parent width taken by the square gradient box. For example, a parent 200 px wide
 * gives a box of 150 by 150 px.
 */
private const val USED_FOR_TILE_GRADIENT_PERCENTAGE = 0.75f

/**
 * Renders nothing for a null, empty or "nologo" name. Only the non-Coil loader receives
 * imageWidth.
 */
@Composable
fun ChannelLogo169(imageName: String?, imageWidth: Dimension, modifier: Modifier = Modifier, onError: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
    if (imageName.isNullOrEmpty() || !imageName.isRealLogo()) {
        return
    }

    // The test tag is placed ahead of the caller's modifier chain.
    val logoModifier = Modifier.testTag("tile-channel-logo").then(modifier)
    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        CoilImage(
            model = imageName,
            contentDescription = null,
            modifier = logoModifier,
            onSuccess = { onSuccess?.invoke() },
            onError = { onError?.invoke() }
        )
    } else {
        AsyncImage(
            model = imageName,
            contentDescription = null,
            modifier = logoModifier,
            width = imageWidth,
            onSuccess = { _: Any?, _: Drawable -> onSuccess?.invoke() },
            onFailure = { _: Any? -> onError?.invoke() }
        )
    }
}

@Composable
fun BrandingLogo(imageName: String?, modifier: Modifier = Modifier) {
    // Caps the width at 40 dp and makes the height cap and the requested image width responsive.
    ChannelLogo169WithGradient(
        imageName = imageName,
        maxHeight = responsive(16.dp, 24.dp),
        maxWidth = 40.dp,
        imageWidth = Pixels(responsive(28, 40)),
        modifier = modifier
    )
}

/**
 * Responsible for creating a channel logo to be used in channel tiles.
 *
 * @param imageName The name of the image for the channel logo.
 * @param maxHeight The max height of the logo.
 * @param maxWidth The max width of the logo.
 * @param imageWidth The image width passed on to the image loader.
 * @param modifier A modifier.
 */
@Composable
@Suppress("LongMethod")
fun ChannelLogo169WithGradient(imageName: String?, maxHeight: Dp, maxWidth: Dp, imageWidth: Dimension, modifier: Modifier = Modifier) {
    if (imageName.isNullOrEmpty() || !imageName.isRealLogo()) {
        return
    }

    // Keyed on imageName, so a new name starts again at LOADING instead of keeping the previous
    // name's result.
    val loadState = remember(imageName) { mutableStateOf(FetchStatus.LOADING) }

    fun onLoadSucceeded() {
        loadState.value = FetchStatus.SUCCESS
    }

    fun onLoadFailed() {
        loadState.value = FetchStatus.FAILED
    }

    // Transparent up to the midpoint of the gradient, then blends to black with 0x99 alpha at the
    // far end.
    val gradientColors = remember {
        arrayOf(
            0.5f to Color.Transparent,
            1f to Color(0x99000000)
        )
    }

    fun CacheDrawScope.drawGradientOverlay(): DrawResult {
        // Infinite offsets are resolved against the draw size. The gradient therefore runs from
        // the bottom-left corner to the top-right, which is its darkest point.
        val gradient = Brush.linearGradient(
            colorStops = *gradientColors,
            start = Offset(0F, Float.POSITIVE_INFINITY),
            end = Offset(Float.POSITIVE_INFINITY, 0f),
        )

        return onDrawWithContent {
            // The rectangle is drawn before the content so the logo stays on top of the shade.
            drawRect(brush = gradient)
            drawContent()
        }
    }

    fun shouldDrawGradient(): Boolean {
        return loadState.value == FetchStatus.SUCCESS
    }

    // After a failed load, the whole padded box is left out of composition, not just the image.
    if (loadState.value == FetchStatus.FAILED) return
    val gradientOrNullModifier = modifier
        .fillMaxWidth(USED_FOR_TILE_GRADIENT_PERCENTAGE)
        .aspectRatio(1f)
        .then(
            if (shouldDrawGradient()) {
                // The gradient is added only after a successful load, so a tile that is still
                // loading has no shade.
                Modifier.drawWithCache { drawGradientOverlay() }
            } else {
                Modifier
            }
        )

    // Padding comes after the gradient modifier, so the shade fills the whole square while the
    // logo is inset by the spacing at the top and half of it at the end.
    Box(
        modifier = gradientOrNullModifier
            .padding(top = LocalDimensions.current.spacing, end = LocalDimensions.current.spacing / 2),
        contentAlignment = Alignment.Center
    ) {
        // These callbacks write loadState, which recomposes this function to add the gradient or
        // drop the box.
        ChannelLogo169(
            imageName = imageName,
            imageWidth = imageWidth,
            modifier = Modifier
                .heightIn(max = maxHeight)
                .widthIn(max = maxWidth)
                .testTag("channelLogo"),
            onError = { onLoadFailed() },
            onSuccess = { onLoadSucceeded() }
        )
    }
}

// Logos whose name contains "nologo" are placeholders and are not shown.
private fun String.isRealLogo(): Boolean {
    return !contains("nologo", ignoreCase = true)
}
