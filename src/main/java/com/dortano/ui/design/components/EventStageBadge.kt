/*
 * Turns a badge type and size into colors, paddings and a text style, then draws a pill-shaped
 * label whose 1dp border can show a rotating gradient. EventStageBadge resolves its inputs and
 * passes them to Badge. Badge reads an angle from rememberInfiniteAngle, or a fixed zero, and
 * rotates a sweep gradient by that angle on each draw. Animated badges all measure time from one
 * shared start, so they turn in step.
 */
package com.dortano.ui.design.components

import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme as AppTheme
import kotlinx.coroutines.isActive

@Composable
internal fun EventStageBadge(
    type: BadgeType,
    size: BadgeSize,
    label: String,
    modifier: Modifier = Modifier,
) {
    val badgeColors = when (type) {
        is BadgeType.Live -> BadgeColors(
            badgeColor = AppTheme.colorScheme.accent.primary,
            borderColor = Color(0xFFC80000),
            textColor = Color.Unspecified,
        )
    }

    val badgeSizes = when (size) {
        BadgeSize.Small -> BadgeSizes(
            horizontalPadding = 4.dp,
            verticalPadding = 2.dp,
            textStyle = AppTheme.typography.labelSmall,
        )
        BadgeSize.Normal -> BadgeSizes(
            horizontalPadding = 8.dp,
            verticalPadding = 2.dp,
            textStyle = AppTheme.typography.labelMedium.let {
                // All-caps labels get extra letter spacing
                val letterSpacing = if (label.all { char -> char.isUpperCase() }) {
                    // An empty label also passes the all check and gets this spacing, while digits
                    // and spaces fail isUpperCase, so "LIVE 2" keeps the default.
                    0.96.sp
                } else {
                    TextUnit.Unspecified
                }
                it.copy(letterSpacing = letterSpacing)
            },
        )
    }

    val animateBorder = when (type) {
        is BadgeType.Live -> type.animateBorder
    }

    Badge(
        text = label,
        animateBorder = animateBorder,
        badgeColors = badgeColors,
        sizes = badgeSizes,
        modifier = modifier,
    )
}

@Composable
private fun Badge(
    text: String,
    animateBorder: Boolean,
    badgeColors: BadgeColors,
    sizes: BadgeSizes,
    modifier: Modifier = Modifier,
) {
    // Both branches give a State<Float>, so the drawing code reads angle.value the same way, and
    // the fixed state keeps a static badge at zero rotation.
    val angle = if (animateBorder) {
        rememberInfiniteAngle()
    } else {
        remember { mutableFloatStateOf(0f) }
    }

    // The five stops are spread evenly around the sweep, so borderColor is solid only over the
    // last quarter and fades in from the half-way stop.
    val brush = remember {
        Brush.sweepGradient(listOf(
            Color.Unspecified,
            Color.Unspecified,
            Color.Unspecified,
            badgeColors.borderColor,
            badgeColors.borderColor,
        ))
    }

    // The order matters: the border color fills the clipped pill, the 1dp padding shrinks the area
    // for later modifiers, and the inner badgeColor background then leaves only a 1dp ring of
    // border showing.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(badgeColors.borderColor, RoundedCornerShape(50))
            .padding(1.dp)
            .then(if (animateBorder) {
                // Rotating sweep gradient over the 1dp border area
                Modifier.drawWithContent {
                    rotate(-angle.value) {
                        // A radius equal to the width lets the circle reach past every corner, and
                        // SrcIn keeps it only where the border background already has pixels.
                        drawCircle(brush = brush, radius = size.width, blendMode = BlendMode.SrcIn)
                    }
                    // The inner background and text are drawn after the gradient, so they cover
                    // everything but the ring.
                    drawContent()
                }
            } else {
                Modifier
            })
            .background(badgeColors.badgeColor, RoundedCornerShape(50))
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = sizes.horizontalPadding, vertical = sizes.verticalPadding)
                .align(Alignment.Center),
            color = badgeColors.textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = sizes.textStyle,
        )
    }
}

/**
 * This is read once when the file's top-level code is first loaded and is shared by every badge,
 * giving all rotations one phase.
 */
private val startTimeNanos = System.nanoTime()

@Composable
fun rememberInfiniteAngle(durationMillis: Long = 2000L): State<Float> {
    // The state is keyed on durationMillis, so a new duration restarts the loop, and the coroutine
    // stops when the caller leaves composition.
    return produceState(0f, durationMillis) {
        while (isActive) {
            val frameTimeNanos = withInfiniteAnimationFrameNanos { it }
            val currentTimeMillis = (frameTimeNanos - startTimeNanos) / 1_000_000L

            // With the default 2000 ms, an elapsed time of 2500 ms gives 2500 % 2000 = 500, then
            // 500 / 2000 = 0.25, then 0.25 × 360 = 90 degrees.
            value = (currentTimeMillis % durationMillis) / durationMillis.toFloat() * 360f
        }
    }
}
