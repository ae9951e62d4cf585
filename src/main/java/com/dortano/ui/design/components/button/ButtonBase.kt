/*
 * Draws a pill-shaped text button, or a 40dp round icon-only button when the text is empty, with a
 * Brush background and an optional leading icon. One interaction source feeds both the Material
 * TextButton and a collector that records the latest press phase in pressState. The graphics layer
 * turns that phase into a scale of 0.9375 while pressed and 1 otherwise. Disabled buttons are
 * still drawn, at 25% opacity.
 */
package com.dortano.ui.design.components.button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetText

@Composable
public fun ButtonBase(
    onClick: () -> Unit,
    text: String,
    backgroundColor: Brush,
    textColor: Color,
    enabled: Boolean,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String?,
    interactionSource: MutableInteractionSource? = null,
) {
    // Overrides Material's minimum interactive component size for the button
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
        // The fallback source is remembered so the LaunchedEffect key stays the same across
        // recompositions. The same object goes to TextButton, which is how its presses reach the
        // collector below.
        val source = interactionSource ?: remember { MutableInteractionSource() }

        // Remembered so the last press phase survives recomposition; it starts at None, which
        // gives scale 1.
        var pressState by remember {
            mutableStateOf(ButtonPressState.None)
        }

        // Keyed on the source, so swapping a caller-supplied source restarts collection.
        // Interactions other than these three press events, such as hover or focus, leave the
        // state unchanged.
        LaunchedEffect(source) {
            source.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> { // When user presses the button
                        pressState = ButtonPressState.Pressed
                    }

                    is PressInteraction.Cancel -> { // When the press is cancelled
                        pressState = ButtonPressState.None
                    }

                    is PressInteraction.Release -> {
                        pressState = ButtonPressState.Release
                    }
                }
            }
        }

        // The target is 0.9375, so a 40dp-tall button draws 37.5dp tall while pressed.
        val pressedScale by animateFloatAsState(
            targetValue = 0.9375f,
            animationSpec = tween(
                durationMillis = 200,
                easing = FastOutSlowInEasing,
            ),
            label = "Button Cta onPressed Animation",
        )
        val releasedScale by animateFloatAsState(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 200,
                easing = FastOutSlowInEasing,
            ),
            label = "Button Cta onReleased Animation",
        )

        // Empty text means icon-only: a fixed 40dp square that the circle clip turns into a round
        // button. Otherwise the width follows the content.
        val sizeModifier = if (text.isEmpty()) {
            Modifier.size(40.dp)
        } else {
            Modifier
        }

        // Order matters. The scale applies to everything after it, and the circle clip must come
        // before the background so the Brush is drawn round. The caller's modifier comes last,
        // with its descendants merged into one semantics node.
        val buttonModifier = sizeModifier
            .graphicsLayer {
                // pressState is read inside the layer block, so a phase change redraws the layer
                // rather than recomposing the button.
                val scale = when (pressState) {
                    ButtonPressState.Pressed -> pressedScale
                    ButtonPressState.Release -> releasedScale
                    else -> 1f
                }
                this.scaleX = scale
                this.scaleY = scale
            }
            .defaultMinSize(Dp.Unspecified, 40.dp)
            .alpha(if (enabled) 1f else 0.25f)
            .clip(CircleShape)
            .background(backgroundColor)
            .then(modifier.semantics(mergeDescendants = true) {}.clearAndSetText(text, onClick, contentDescription, !enabled))

        // Container colors are transparent in both the enabled and disabled states so the Brush
        // background shows through. Horizontal padding is 8dp for icon-only buttons and 20dp with
        // text.
        TextButton(
            onClick = onClick,
            modifier = buttonModifier,
            enabled = enabled,
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
            ),
            contentPadding = PaddingValues(horizontal = (if (text.isEmpty()) 8 else 20).dp),
            interactionSource = source,
        ) {
            icon()
            // The label is uppercased and kept to one line with an ellipsis. Font padding is off
            // and line height is trimmed on both sides so the text centers vertically.
            if (text.isNotEmpty()) {
                Text(
                    text = text.uppercase(),
                    letterSpacing = 0.96.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.labelLarge.copy(
                        color = textColor,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both,
                        ),
                    ),
                )
            }
        }
    }
}
