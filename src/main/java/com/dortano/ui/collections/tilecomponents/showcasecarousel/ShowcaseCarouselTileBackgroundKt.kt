/*
 * Renders the animated background of a showcase carousel tile and derives gradient colors from the
 * loaded image. ShowcaseCarouselTileBackground wraps TileBackground, which loads a
 * breakpoint-specific image with fallbacks and, on success, samples two image regions into a
 * palette. A handler raises that palette's contrast, keeps the result as state for TileGradient
 * and forwards it to the caller. When the player is active, the image fades and blurs and the
 * gradient overlay is removed. Load failures go to the caller's callback when one is given,
 * otherwise to the error log.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import android.graphics.drawable.Drawable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as Breakpoint
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage as SmartBackgroundImage
import com.dortano.ui.collections.tiles.showcase.showcaseTrailerEasing
import com.dortano.ui.collections.tiles.showcasecarousel.tileHeight
import com.dortano.ui.collections.tiles.showcasecarousel.tileWidth
import app.ui.size.Dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import logging.Log
import logging.create as markersOf
import app.tiles3.LiveEventTileUiModel.BackgroundImages
import app.tiles3.TrackableItem.Id
import ui.common.PaletteRegion
import ui.common.dominantColor
import ui.common.ensureMinContrast
import app.report.ErrorReport
import responsive.grid.getWindowWidthSizeClass as currentBreakpoint
import responsive.responsiveValue

// Image regions sampled for the gradient palette colors
private val topGradientColor = PaletteRegion(0f, 0.8f, 1f, 1f)
private val bottomGradientColor = PaletteRegion(0f, 0f, 1f, 0.2f)

// region Palette building
private fun buildPaletteColors(resource: Drawable): ShowcaseCarouselGradientColor {
    // Each call samples one region of the drawable, so the palette costs two dominant-color passes
    // over the image.
    val topColor = dominantColor(resource, topGradientColor)
    val bottomColor = dominantColor(resource, bottomGradientColor)
    // The samples are deliberately crossed: the topGradientColor region becomes the bottom field
    // and the bottomGradientColor region becomes the top field.
    return ShowcaseCarouselGradientColor(top = bottomColor, bottom = topColor)
}
// endregion

// region Logging
private fun reportImageLoadError(imageUrl: String?, tileId: String) {
    // Only a non-empty URL is worth logging; a null or empty URL falls through to the branch that
    // reports just the tile id.
    if (!imageUrl.isNullOrEmpty()) {
        Log.error(
            ErrorReport()
                .withMarker(
                    markersOf("errorCode" to "ShowcaseCarouselTileBackgroundImageError"),
                ),
        ) { urlErrorMessage(imageUrl, tileId) }
    } else {
        // Both branches log the same errorCode marker, so log filtering can match either case;
        // only this branch tags the report with the Clip dependency.
        Log.error(
            ErrorReport(ErrorReport.Dependency.Clip)
                .withMarker(
                    markersOf("errorCode" to "ShowcaseCarouselTileBackgroundImageError"),
                ),
        ) { tileIdErrorMessage(tileId) }
    }
}

private fun urlErrorMessage(url: String, tileId: String): String =
    "Failed to load showcase carousel tile background image. url=$url, tileId=$tileId"

private fun tileIdErrorMessage(tileId: String): String =
    "Failed to load showcase carousel tile background image. tileId=$tileId"
// endregion

// region Background
@Composable
fun ShowcaseCarouselTileBackground(
    backgroundImages: BackgroundImages,
    modelId: String,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    isSelected: () -> Boolean,
    isPlayerActive: Boolean = false,
    onImageError: ((Id, String?) -> Unit)?,
    onTileBackgroundImageSuccess: () -> Unit,
) {
    // Stays black until the first palette arrives, so the gradient is drawn over black until then.
    var tileBackgroundColor by remember { mutableStateOf(Color.Black) }

    // The fade duration depends on the breakpoint: 400 ms on compact and 800 ms on medium.
    val alpha by animateFloatAsState(
        targetValue = if (isPlayerActive) 0.6f else 1f,
        animationSpec = tween(
            durationMillis = responsiveValue(
                compact = 400,
                medium = 800,
            ),
            easing = showcaseTrailerEasing,
        ),
    )

    // The blur starts 100 ms after the player becomes active, ramps from 0 to 60 dp over 400 ms,
    // and reverses the same way when the player stops.
    val blurRadius by animateIntAsState(
        targetValue = if (isPlayerActive) 60 else 0,
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = 100,
        ),
        label = "showcaseBackgroundPlayerBlur",
    )

    val density = LocalDensity.current
    val blurRadiusPx = with(density) { blurRadius.dp.toPx() }
    // Swaps top and bottom back and raises each to a contrast of at least 4.5. The inner
    // loadedColors in also shadows the outer one, so the stored color and the callback both
    // receive the contrast-adjusted palette.
    val onPaletteReadyHandler: (ShowcaseCarouselGradientColor) -> Unit = { loadedColors ->
        loadedColors.let { adaptedColors ->
                val topColor = adaptedColors.bottom.ensureMinContrast(4.5f)
                val bottomColor = adaptedColors.top.ensureMinContrast(4.5f)
                ShowcaseCarouselGradientColor(topColor, bottomColor)
            }
            .also { loadedColors ->
                tileBackgroundColor = loadedColors.top.ensureMinContrast(
                    7f,
                )
                // The caller is notified only after tileBackgroundColor is updated, so both always
                // reflect the same palette.
                onPaletteReady(loadedColors)
            }
    }
    Box {
        TileBackground(
            backgroundImages = backgroundImages,
            modelId = modelId,
            onPaletteReady = onPaletteReadyHandler,
            onImageError = onImageError,
            onTileBackgroundImageSuccess = onTileBackgroundImageSuccess,
            modifier = Modifier
                .withSelectedSemantics(isSelected)
                .graphicsLayer {
                    this.alpha = alpha
                    clip = true
                    // When the radius is zero no render effect is set, which keeps the idle tile
                    // free of the cost of a blur pass.
                    renderEffect = if (blurRadius > 0) {
                        BlurEffect(blurRadiusPx, blurRadiusPx, TileMode.Decal)
                    } else {
                        null
                    }
                },
        )

        // Removing the gradient during playback leaves only the dimmed, blurred image behind the
        // player.
        if (!isPlayerActive) {
            TileGradient(
                backgroundColor = { tileBackgroundColor },
            )
        }
    }
}

/**
 * Reads the breakpoint twice, once as the key and once in each responsiveValue; the key block
 * makes a breakpoint change rebuild the image load and its coroutine scope.
 */
@Composable
private fun TileBackground(
    backgroundImages: BackgroundImages,
    modelId: String,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    onImageError: ((Id, String?) -> Unit)?,
    onTileBackgroundImageSuccess: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Recreate the background whenever the breakpoint changes
    key(currentBreakpoint()) {
        val backgroundImage = responsiveValue(
            compact = backgroundImages.compact,
            medium = backgroundImages.medium,
        )
        // May be null when the current breakpoint has no image; the loader then depends on the
        // fallback chain.
        val image = backgroundImage?.url
        val fallbackChain = responsiveValue(
            compact = backgroundImages.fallbacks.compact,
            medium = backgroundImages.fallbacks.medium,
        )
        // Compact and medium crop the image to fill the tile, while expanded fits the width and
        // anchors to the top, so it may leave vertical space.
        val contentScale = responsiveValue(
            compact = ContentScale.Crop,
            medium = ContentScale.Crop,
            expanded = ContentScale.FillWidth,
        )
        val alignment = responsiveValue(
            compact = Alignment.Center,
            medium = Alignment.Center,
            expanded = Alignment.TopCenter,
        )
        // The scope belongs to the key block, so a breakpoint change cancels it and a palette job
        // that has not yet started is dropped.
        val coroutineScope = rememberCoroutineScope()
        SmartBackgroundImage(
            url = image,
            modifier = modifier,
            contentScale = contentScale,
            alignment = alignment,
            fallbackUrls = fallbackChain,
            dimension = Dp(tileWidth.value.roundToInt()),
            onSuccess = { drawable ->
                onTileBackgroundImageSuccess()
                coroutineScope.launch {
                    // Runs after onTileBackgroundImageSuccess has already fired, so the caller
                    // learns about success before any palette colors exist.
                    onPaletteReady(buildPaletteColors(drawable))
                }
            },
            onError = {
                onImageError
                    ?.invoke(Id(modelId), image)
                    ?: reportImageLoadError(image, tileId = modelId)
            },
            crossfade = false,
        )
    }
}

@Composable
private fun TileGradient(
    backgroundColor: () -> Color,
) {
    // The medium layout draws side and top gradients; every other breakpoint uses the shifted
    // bottom-gradient layout below.
    if (currentBreakpoint() == Breakpoint.Medium) {
        Box(
            Modifier
                .fillMaxHeight()
                .sideGradient()
                .topGradient()
                .withGradientBackground(backgroundColor),
        )
    } else {
        // This shifts the gradient up by half the tile width and right by two-thirds of the tile
        // height; for example, a 300 dp tall tile moves it 200 dp to the right.
        val offsetY = -tileWidth / 2
        val offsetX = tileHeight / 1.5f
        val elevation = responsiveValue(
            compact = 0f,
            medium = 3.7f,
            expanded = 3f,
        )

        Box(
            Modifier
                .fillMaxHeight()
                .bottomGradient()
                .graphicsLayer {
                    translationY = offsetY.toPx()
                    translationX = offsetX.toPx()
                    // shadowElevation is in pixels, and it is zero on compact, so no shadow is
                    // drawn there.
                    shadowElevation = elevation
                }
                .withBackdropGradient(backgroundColor),
        )
    }
}
// endregion
