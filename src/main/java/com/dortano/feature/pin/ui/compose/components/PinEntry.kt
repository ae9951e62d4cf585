/*
 * Draws a four-slot PIN row in Compose. Each filled slot shows a dot that fades in above a thin
 * underline, and the dots shake sideways when validation fails. PinEntry measures the available
 * width, works out the gap and the width of each slot, and renders four PinEntryDigit slots. Sizes
 * and spacing depend on isBigStyle, which reads the window size classes. Each slot keeps its own
 * shake offset, driven by shakeAnimation from a LaunchedEffect.
 */
package com.dortano.feature.pin.ui.compose.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowHeightSizeClass
import responsive.grid.getWindowWidthSizeClass
import app.dralebex.PinValidationState
import responsive.responsiveValue
import kotlin.math.min

@Composable
fun PinEntry(
    pin: String,
    pinState: PinValidationState,
    preferSmallStyle: Boolean,
    modifier: Modifier = Modifier,
) {
    // Kept as a plain dp number so it can be multiplied below. Big style uses a fixed 32dp gap;
    // otherwise responsiveValue picks one of three sizes.
    val spacing = when {
        isBigStyle(preferSmallStyle) -> 32.dp
        else -> responsiveValue(8.dp, 12.dp, 24.dp)
    }.value

    BoxWithConstraints {
        // Four slots share the width left after three gaps. For example, maxWidth 360dp with a
        // 24dp gap gives (360 - 72) / 4 = 72.
        val digitWidth = ((maxWidth - spacing.dp * 3) / 4).value

        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.testTag("pin_entry"),
        ) {
            // Slots past the PIN length get a space, which PinEntryDigit treats as empty.
            // Characters after the fourth are never shown.
            repeat(4) { index ->
                val char = if (index < pin.length) pin[index] else ' '
                PinEntryDigit(index, char, pinState, preferSmallStyle, digitWidth)
            }
        }
    }
}

@Suppress("CyclomaticComplexMethod")
@Composable
private fun PinEntryDigit(
    index: Int,
    char: Char,
    pinState: PinValidationState,
    preferSmallStyle: Boolean,
    width: Float,
) {
    val (textPinDigitSize, textPinStyle) = when {
        isBigStyle(preferSmallStyle) -> 112.dp to Theme.typography.displayLarge
        else -> responsiveValue(56.dp, 64.dp, 84.dp) to
            responsiveValue(Theme.typography.displayMedium, Theme.typography.displayLarge)
    }

    val borderColor by animateColorAsState(
        targetValue = Theme.colorScheme.palette.outline,
        animationSpec = tween(durationMillis = 300),
        label = "Underline border color change animation",
    )

    // Fades the dot from 0 to 1 over 300ms when the slot gets a character.
    val textAlpha by animateFloatAsState(
        targetValue = if (char != ' ') 1f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "Fade-in Pin animation",
    )

    // Remembered per slot, so the offset survives recomposition and starts at 0.
    val offsetX = remember { Animatable(0f) }
    val isFailedState = pinState == PinValidationState.Failed

    // Keyed on the boolean, so the shake starts only when the state turns Failed. Staying Failed
    // does not repeat it, and leaving Failed cancels a shake that is still running.
    LaunchedEffect(isFailedState) {
        if (isFailedState) {
            shakeAnimation(offsetX)
        }
    }

    // The narration gives a 1-based position, so index 0 is read as 1 of 4.
    val narratePin = formattedLabelComposable(
        key = LabelStringIds.pinEntryDigitNarration,
        args = arrayOf(
            "INDEX" to (index + 1).toString(),
            "TOTAL" to "4",
        ),
    )

    // The width is the smaller of the style size and the measured slot width. For example, 112
    // against 72 gives 72dp, while the height keeps the full style size.
    Box(
        modifier = Modifier
            .semantics(mergeDescendants = true) {
                contentDescription = narratePin
            }
            .width(min(textPinDigitSize.value, width).dp)
            .height(textPinDigitSize)
            .testTag("pin_entry_$index")
            .drawBehind {
                val strokeWidth = 1.dp.toPx()
                // Moves the line up by half its stroke so the whole stroke stays inside the bottom
                // edge of the box.
                val y = size.height - strokeWidth / 2
                drawLine(
                    color = borderColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth,
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // An empty slot draws only its underline. Because the Text is removed at once, the alpha
        // only shows a fade-in, never a fade-out.
        if (char != ' ') {
            Text(
                modifier = Modifier
                    .graphicsLayer { alpha = textAlpha }
                    .offset { IntOffset(offsetX.value.toInt(), 0) },
                text = "•",
                color = if (pinState == PinValidationState.WaitingForResult) {
                    Theme.colorScheme.palette.onBackground
                } else {
                    Theme.colorScheme.palette.outline
                },
                style = textPinStyle,
            )
        }
    }
}

// Big digits on medium-width windows that aren't compact in height; otherwise only on tablets in
// landscape, unless the small style is preferred.
@Composable
private fun isBigStyle(preferSmallStyle: Boolean) = when {
    // A medium width with a non-compact height wins even when the small style is preferred.
    getWindowWidthSizeClass() == WindowWidthSizeClass.Medium &&
        getWindowHeightSizeClass() != WindowHeightSizeClass.Compact -> true
    preferSmallStyle -> false
    else -> isTabletLandscape()
}

@Composable
fun isTabletLandscape(): Boolean {
    // Any width above compact counts, including expanded.
    val isAboveCompact = getWindowWidthSizeClass() != WindowWidthSizeClass.Compact
    return isAboveCompact && getWindowHeightSizeClass() != WindowHeightSizeClass.Compact
}

private suspend fun shakeAnimation(offsetX: Animatable<Float, AnimationVector1D>) {
    // The first keyframe is only the starting point and is never animated to. The swings shrink
    // toward 0 so the shake settles.
    val keyframes = listOf(0f, 65f, -65f, 65f, -65f, 15f, -15f, 6f, -6f, 0f)
    val totalStepDuration = 600
    // Integer division: 600 / 9 = 66ms per step, about 594ms in all.
    val stepDuration = totalStepDuration / (keyframes.size - 1)

    keyframes.forEachIndexed { index, target ->
        if (index > 0) {
            // animateTo suspends until each step finishes, so the steps run one after another.
            offsetX.animateTo(
                targetValue = target,
                animationSpec = tween(
                    durationMillis = stepDuration,
                    easing = LinearEasing,
                ),
            )
        }
    }
}
