/*
 * Builds Compose modifiers that paint gradient overlays and backdrops for showcase carousel tiles.
 * Gradient stops are fractions of the drawn area, so a stop at 0.5f lands halfway down or across
 * whatever size the node has. Variants that take a colour provider call it inside the draw lambda,
 * so the colour is read each time the layer draws, not when the modifier is built. The
 * window-width entry point picks a preset by size class.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as ResponsiveBreakpoints
import kotlin.math.roundToInt

// Shifts each colour channel by offset (on a 0..255 scale), clamping before and after the shift.
private fun offsetColor(colorValue: Color, offset: Int): Color {
    // Example with offset 50: a channel of 0.9 becomes 229.5, which rounds to 230; adding 50 gives
    // 280, which clamps to 255, so the channel becomes 1.0. Alpha passes through untouched.
    return Color(
        ((colorValue.red * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        ((colorValue.green * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        ((colorValue.blue * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        colorValue.alpha,
    )
}

private fun applyCompactGradient(modifier: Modifier): Modifier {
    // The top 28% is fully clear, black reaches half alpha at 74.4%, and the bottom edge is opaque
    // black.
    val gradient = Brush.verticalGradient(
        0.28f to Color.Transparent,
        0.744f to Color.Black.copy(alpha = 0.5f),
        1f to Color.Black,
    )
    return modifier.background(gradient)
}

private fun applyMediumGradient(modifier: Modifier): Modifier {
    // The clear band is longer than in the compact preset and half alpha comes sooner, at 66%.
    // This vertical layer is added first, so the horizontal scrim from applyBottomGradient draws
    // over it.
    val mediumGradient = Brush.verticalGradient(
        0.32f to Color.Transparent,
        0.66f to Color.Black.copy(alpha = 0.5f),
        1f to Color.Black,
    )
    // The second layer's brush lost its arguments; it reads as the file's scrim (applyBottomGradient).
    return modifier.background(mediumGradient).applyBottomGradient()
}

internal fun Modifier.fallbackShowcaseCarouselTileGradient(windowWidthSizeClass: ResponsiveBreakpoints): Modifier {
    return when {
        windowWidthSizeClass == ResponsiveBreakpoints.Compact -> {
            applyCompactGradient(this)
        }

        windowWidthSizeClass == ResponsiveBreakpoints.Medium -> {
            applyMediumGradient(this)
        }

        // Expanded reuses the medium preset rather than having its own.
        windowWidthSizeClass == ResponsiveBreakpoints.Expanded -> {
            applyMediumGradient(this)
        }

        else -> {
            Modifier
        }
    }
}

private fun DrawScope.drawBackdropGradient(colorProvider: () -> Color?) {
    val baseColor = colorProvider()
    // A null colour makes every stop transparent, so the rect is invisible. Otherwise each channel
    // is brightened by 50, so (100, 150, 250) becomes (150, 200, 255).
    val brighterColor = if (baseColor != null) offsetColor(baseColor, 50) else Color.Transparent

    // With the default centre and radius, the gradient follows the drawn area: alpha 0.4 at the
    // centre, 0.3 halfway out, and clear at the radius.
    val gradientBrush = Brush.radialGradient(
        0f to brighterColor.copy(alpha = 0.4f),
        0.5f to brighterColor.copy(alpha = 0.3f),
        1f to Color.Transparent,
    )

    drawRect(gradientBrush)
}

internal fun Modifier.withBackdropGradient(colorProvider: () -> Color?): Modifier = drawBehind {
    drawBackdropGradient(colorProvider)
}

private fun CacheDrawScope.buildCachedGradient(): DrawResult {
    val gradientBrush = Brush.verticalGradient(
        0.36f to Color.Transparent,
        0.48f to Color.Black.copy(alpha = 0.3f),
        1f to Color.Black.copy(alpha = 0.6f),
    )
    // drawWithCache keeps this brush across draws and rebuilds it only when the cache block is
    // invalidated, such as on a size change.
    return onDrawBehind { drawCachedGradient(gradientBrush) }
}

private fun DrawScope.drawCachedGradient(brush: Brush) {
    drawRect(brush)
}

internal fun Modifier.withCachedGradient(): Modifier = drawWithCache {
    buildCachedGradient()
}

/**
 * A flat 30% black over the whole area, with no falloff.
 */
internal fun Modifier.withScrim(): Modifier = background(Color.Black.copy(alpha = 0.3f))

private fun DrawScope.drawFadeGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    // The top half stays clear, then alpha climbs steeply to 0.7 by 70% and eases to 0.95. It
    // never becomes fully opaque.
    val gradientBrush = Brush.verticalGradient(
        0.5f to Color.Transparent,
        0.7f to baseColor.copy(alpha = 0.7f),
        0.75f to baseColor.copy(alpha = 0.9f),
        1f to baseColor.copy(alpha = 0.95f),
    )
    drawRect(gradientBrush)
}

internal fun Modifier.withFadeGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawFadeGradient(colorProvider)
}

private fun DrawScope.drawFadeOutGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    // Alpha falls from 0.8 at the centre to clear at the radius.
    val gradientBrush = Brush.radialGradient(
        0f to baseColor.copy(alpha = 0.8f),
        0.3f to baseColor.copy(alpha = 0.6f),
        0.6f to baseColor.copy(alpha = 0.4f),
        1f to Color.Transparent,
    )
    drawRect(gradientBrush)
}

internal fun Modifier.withFadeOutGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawFadeOutGradient(colorProvider)
}

internal fun Modifier.applyBottomGradient(): Modifier {
    // Darkest at the left edge, at 0.75 alpha. Past the last stop the colour stays transparent, so
    // the right half is clear.
    val scrimBrush = Brush.horizontalGradient(
        0f to Color.Black.copy(alpha = 0.75f),
        0.3f to Color.Black.copy(alpha = 0.5f),
        0.5f to Color.Transparent,
    )
    return background(scrimBrush)
}

private fun DrawScope.drawSoftEdgeGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    // Before the first stop the first colour is held, so the top 30% sits at 0.7 alpha. It then
    // fades to clear at the bottom.
    val gradientBrush = Brush.verticalGradient(
        0.3f to baseColor.copy(alpha = 0.7f),
        0.5f to baseColor.copy(alpha = 0.5f),
        0.7f to baseColor.copy(alpha = 0.3f),
        1f to Color.Transparent,
    )
    drawRect(gradientBrush)
}

internal fun Modifier.withSoftEdgeGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawSoftEdgeGradient(colorProvider)
}

// The carousel's top and bottom backdrops and the tile background's edge gradients: the rail and
// ShowcaseCarouselTileBackground draw with these; the colour is read at draw time from the palette.

internal fun Modifier.topGradientBackground(colorProvider: () -> Color): Modifier = drawBehind {
    drawRect(Brush.verticalGradient(0f to colorProvider(), 1f to Color.Transparent))
}

internal fun Modifier.bottomGradientBackground(colorProvider: () -> Color?): Modifier = drawBehind {
    // A null colour skips drawing for that frame entirely.
    val color = colorProvider() ?: return@drawBehind
    drawRect(Brush.verticalGradient(0f to Color.Transparent, 1f to color))
}

internal fun Modifier.withGradientBackground(colorProvider: () -> Color): Modifier = drawBehind {
    // The mirror of topGradientBackground: clear at the top, the provider colour at the bottom.
    // The provider here cannot yield null.
    drawRect(Brush.verticalGradient(0f to Color.Transparent, 1f to colorProvider()))
}

/**
 * 60% black at the left edge, clear from the midpoint onward.
 */
internal fun Modifier.sideGradient(): Modifier =
    background(Brush.horizontalGradient(0f to Color.Black.copy(alpha = 0.6f), 0.5f to Color.Transparent))

/**
 * Only the top 30% is darkened.
 */
internal fun Modifier.topGradient(): Modifier =
    background(Brush.verticalGradient(0f to Color.Black.copy(alpha = 0.6f), 0.3f to Color.Transparent))

/**
 * The lower half ramps from clear to opaque black.
 */
internal fun Modifier.bottomGradient(): Modifier =
    background(Brush.verticalGradient(0.5f to Color.Transparent, 1f to Color.Black))
