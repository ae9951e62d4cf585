/*
 * Draws an uppercase pill-shaped chip with a trailing chevron that shrinks while pressed. Press
 * interactions on the chip's interaction source are collected into a remembered press state, and
 * that state picks one of two animated scale values for the modifier chain. The chip itself is
 * transparent, so the visible pill comes from the clip and background in that chain.
 */
package com.dortano.ui.design.components.button

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetText
import drawableres.DrawableResourceIds
import app.typography.LocalFontStyle

/**
 * A Dropdown Button Component
 *
 * @param onClick a function to invoked when this button is clicked
 * @param text text to display
 * @param contentDescription content description to be read by a screen reader
 * @param modifier an optional [Modifier] for this component
 * @param enabled a value which determines whether the component is enabled or in a disabled/inactive state (defaults to true)
 * @param interactionSource an optional [MutableInteractionSource] object to track the button interaction. (defaults to null)
 */
@Suppress("MagicNumber")
@Composable
public fun ButtonDropdown(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // Turning off the minimum interactive size stops Material3 from enlarging the chip to its
    // default touch target, so the 40dp minimum height set below is the effective height.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides Dp.Unspecified,
    ) {
        // A caller-supplied source lets the caller observe the same presses; otherwise one is
        // remembered here, and the effect below restarts whenever the source instance changes.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        var animationState by remember { mutableStateOf(ButtonPressState.None) }

        val contentColor = Theme.colorScheme.content.primary
        val backgroundBrush = SolidColor(Theme.colorScheme.button.secondaryContainerColor)

        // Maps press interactions to the state that drives the scale animation.
        LaunchedEffect(source) {
            // Collection runs while the effect is active; only press, cancel and release change
            // the state, and other kinds such as hover or focus fall through the when unchanged.
            source.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> animationState = ButtonPressState.Pressed
                    is PressInteraction.Cancel -> animationState = ButtonPressState.None
                    is PressInteraction.Release -> animationState = ButtonPressState.Release
                }
            }
        }

        val pressedScale by animateFloatAsState(
            targetValue = 0.9375f,
            animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = FastOutSlowInEasing),
            label = "Button Cta onPressed Animation",
        )
        val releasedScale by animateFloatAsState(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
            label = "Button Cta onReleased Animation",
        )
        // Pressed uses pressedScale (0.9375, so a 40dp pill draws 37.5dp high), Release uses
        // releasedScale (1), and None takes the else branch at full size; Release stays selected
        // until the next press.
        val scale = when (animationState) {
            ButtonPressState.Pressed -> pressedScale
            ButtonPressState.Release -> releasedScale
            else -> 1f
        }
        // Scale comes before clip and background so the whole drawn pill shrinks together without
        // changing layout size; the caller's modifier goes last, passed through clearAndSetText
        // with text, click handler and description.
        val buttonModifier = Modifier
            .testTag("dropdown-button")
            .scale(scale)
            .defaultMinSize(minHeight = 40.dp)
            .clip(CircleShape)
            .background(backgroundBrush)
            .then(modifier.clearAndSetText(text, onClick, contentDescription))

        // The chip shares the collector's source, so its presses drive the scale; transparent
        // container colors and zero elevation leave the brush above as the only fill.
        AssistChip(
            onClick = onClick,
            label = {
                Text(
                    text = text.uppercase(),
                    letterSpacing = 0.96.sp,
                    style = Theme.typography.button.copy(
                        color = contentColor,
                        fontWeight = LocalFontStyle.current.fontSet().primary(),
                    ),
                )
            },
            modifier = buttonModifier,
            enabled = enabled,
            trailingIcon = {
                if (enabled) {
                    // The chevron is drawn only when enabled; disabled keeps the same label color,
                    // so the missing chevron is the visible difference.
                    Icon(
                        painter = painterResource(id = DrawableResourceIds.viewChevronDown),
                        contentDescription = "",
                        tint = contentColor,
                    )
                }
            },
            shape = CircleShape,
            colors = AssistChipDefaults.assistChipColors(
                containerColor = Color.Transparent,
                labelColor = contentColor,
                disabledContainerColor = Color.Transparent,
                disabledLabelColor = contentColor,
            ),
            elevation = AssistChipDefaults.assistChipElevation(elevation = 0.dp),
            interactionSource = source,
        )
    }
}
