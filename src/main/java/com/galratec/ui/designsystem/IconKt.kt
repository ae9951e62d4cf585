package com.galratec.ui.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Creates an instance of [Icon] that draws the given [painter].
 *
 * @param painter [Painter] to draw inside this Icon
 * @param contentDescription text used by accessibility services to describe what this icon
 * represents. This should always be provided unless this icon is used for decorative purposes, and
 * does not represent a meaningful action that a user can take. This text should be localized, such
 * as by using [androidx.compose.ui.res.stringResource] or similar
 * @param modifier the [Modifier] to be applied to this Icon
 * @param tint tint to be applied to [painter]. If [Color.Unspecified] is provided, then no tint is
 * applied
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalColorProvider.current
) {

    // Keyed on tint so the filter is rebuilt only when the tint changes; Color.Unspecified means
    // the painter draws untinted.
    val colorFilter = remember(tint) {
        if (tint == Color.Unspecified) null else ColorFilter.tint(tint)
    }

    // Size is chosen before paint so that it takes precedence over the painter's intrinsic size
    // when one is set.
    var semantics = modifier.toolingGraphicsLayer().sizeModifier(painter, LocalIconSize.current)
        .paint(
            painter = painter,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            alpha = DefaultAlpha,
            colorFilter = colorFilter
        )
    // With a null description no semantics are added, which leaves the icon decorative and out of
    // the accessibility tree.
    if (contentDescription != null) {
        semantics = semantics.semantics(mergeDescendants = false) {
            this.contentDescription = contentDescription
            this.role = Role.Image
        }
    }

    Box(modifier = semantics)
}

/**
 * Creates default icon size used within [Icon]
 */
private fun createDefaultIconSize(): Dp = Dp.Unspecified

/**
 * The default is Dp.Unspecified, so without a provided value sizeModifier falls through to the
 * painter-based rules.
 */
private val LocalIconSize: ProvidableCompositionLocal<Dp> = compositionLocalOf {
    createDefaultIconSize()
}

private val DefaultIconSize = 24.dp

// True when both width and height are infinite
private fun Size.isInfinite() = width.isInfinite() && height.isInfinite()

/**
 * The size override wins; otherwise a painter with no usable intrinsic size (unspecified, or
 * infinite on both axes) falls back to 24.dp, and any other painter sizes itself.
 */
private fun Modifier.sizeModifier(
    painter: Painter,
    sizeOverride: Dp
): Modifier = this.then(
    if (sizeOverride != Dp.Unspecified) {
        Modifier.size(sizeOverride)
    } else if (painter.intrinsicSize == Size.Unspecified || painter.intrinsicSize.isInfinite()) {
        Modifier.size(DefaultIconSize)
    } else {
        Modifier
    })
