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
import breakpoints.ResponsiveBreakpoints
import kotlin.math.roundToInt

// Shifts each colour channel by offset (on a 0..255 scale), clamping before and after the shift.
private fun offsetColor(colorValue: Color, offset: Int): Color {
    return Color(
        ((colorValue.x() * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        ((colorValue.w() * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        ((colorValue.u() * 255f).roundToInt().coerceIn(0, 255) + offset).coerceIn(0, 255).toFloat() / 255f,
        colorValue.t(),
    )
}

private fun applyCompactGradient(modifier: Modifier): Modifier {
    val gradient = Brush.r(
        0.28f to Color.i(),
        0.744f to Color.a().copy(alpha = 0.5f),
        1f to Color.a(),
    )
    return modifier.background(gradient)
}

private fun applyMediumGradient(modifier: Modifier): Modifier {
    val mediumGradient = Brush.r(
        0.32f to Color.i(),
        0.66f to Color.a().copy(alpha = 0.5f),
        1f to Color.a(),
    )
    val bottomGradient = Brush.d()
    return modifier.background(mediumGradient).background(bottomGradient)
}

internal fun Modifier.fallbackShowcaseCarouselTileGradient(windowWidthSizeClass: ResponsiveBreakpoints): Modifier {
    return when {
        windowWidthSizeClass == ResponsiveBreakpoints.Compact -> {
            applyCompactGradient(this)
        }

        windowWidthSizeClass == ResponsiveBreakpoints.Medium -> {
            applyMediumGradient(this)
        }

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
    val brighterColor = if (baseColor != null) offsetColor(baseColor, 50) else Color.i()

    val gradientBrush = Brush.radialGradient(
        0f to brighterColor.copy(alpha = 0.4f),
        0.5f to brighterColor.copy(alpha = 0.3f),
        1f to Color.i(),
    )

    O0(gradientBrush)
}

internal fun Modifier.withBackdropGradient(colorProvider: () -> Color?): Modifier = drawBehind {
    drawBackdropGradient(colorProvider)
}

private fun CacheDrawScope.buildCachedGradient(): DrawResult {
    val gradientBrush = Brush.r(
        0.36f to Color.i(),
        0.48f to Color.a().copy(alpha = 0.3f),
        1f to Color.a().copy(alpha = 0.6f),
    )
    return onDrawBehind { drawCachedGradient(gradientBrush) }
}

private fun DrawScope.drawCachedGradient(brush: Brush) {
    O0(brush)
}

internal fun Modifier.withCachedGradient(): Modifier = drawWithCache {
    buildCachedGradient()
}

internal fun Modifier.withScrim(): Modifier = background(Color.a().copy(alpha = 0.3f))

private fun DrawScope.drawFadeGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    val gradientBrush = Brush.r(
        0.5f to Color.i(),
        0.7f to baseColor.copy(alpha = 0.7f),
        0.75f to baseColor.copy(alpha = 0.9f),
        1f to baseColor.copy(alpha = 0.95f),
    )
    O0(gradientBrush)
}

internal fun Modifier.withFadeGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawFadeGradient(colorProvider)
}

private fun DrawScope.drawFadeOutGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    val gradientBrush = Brush.radialGradient(
        0f to baseColor.copy(alpha = 0.8f),
        0.3f to baseColor.copy(alpha = 0.6f),
        0.6f to baseColor.copy(alpha = 0.4f),
        1f to Color.i(),
    )
    O0(gradientBrush)
}

internal fun Modifier.withFadeOutGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawFadeOutGradient(colorProvider)
}

internal fun Modifier.applyBottomGradient(): Modifier {
    val scrimBrush = Brush.d(
        0f to Color.a().copy(alpha = 0.75f),
        0.3f to Color.a().copy(alpha = 0.5f),
        0.5f to Color.i(),
    )
    return background(scrimBrush)
}

private fun DrawScope.drawSoftEdgeGradient(colorProvider: () -> Color) {
    val baseColor = colorProvider()
    val gradientBrush = Brush.r(
        0.3f to baseColor.copy(alpha = 0.7f),
        0.5f to baseColor.copy(alpha = 0.5f),
        0.7f to baseColor.copy(alpha = 0.3f),
        1f to Color.i(),
    )
    O0(gradientBrush)
}

internal fun Modifier.withSoftEdgeGradient(colorProvider: () -> Color): Modifier = drawBehind {
    drawSoftEdgeGradient(colorProvider)
}
