/*
 * Draws a single-line, 32dp call-to-action row with an optional icon and a label, and fades the
 * whole row through one animated alpha. The alpha is 1 when the row is enabled and idle, and 0.6
 * while it is pressed or disabled. A click dips it to 0.6 and back, using a flag that the click
 * handler sets and the animation's finish callback clears.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
internal fun ActionsMenuCallToAction(
    iconRes: Int?,
    text: String,
    contentDescription: String?,
    enabled: Boolean,
    useInverseColors: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Keyed on icon and text, so a different action gets a fresh interaction source and pulse flag
    // rather than inheriting old press state.
    val interactionSource = remember(iconRes, text) { MutableInteractionSource() }
    val shouldAnimate = remember(iconRes, text) { mutableStateOf(false) }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Enabled, not held and no pending pulse gives a target of 1; any one of disabled, held or
    // pulse pending gives 0.6.
    val animateTextColor = enabled && !isPressed.value && !shouldAnimate.value
    val animateTextColorPercentage = animateFloatAsState(
        targetValue = if (animateTextColor) 1f else 0.6f,
        animationSpec = tween(
            durationMillis = 500,
            easing = CubicBezierEasing(0.5f, 0.0f, 0.1f, 1.0f),
        ),
        label = "Text Animation Selection Color",
    ) {
        // Runs when alpha reaches its target; clearing the flag after the dip sends the target
        // back to 1, completing the pulse.
        shouldAnimate.value = false
    }
    // Inverse mode paints icon and label in the screen background colour, for a contrasting
    // surface.
    val finalTextColor = if (useInverseColors) Theme.colorScheme.screen.background else Theme.colorScheme.text.primary

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .graphicsLayer { alpha = animateTextColorPercentage.value }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (animateTextColorPercentage.value > 0.6f) {
                        // The pulse starts only if the row isn't already fully dimmed.
                        shouldAnimate.value = true
                    }
                    onClick()
                },
            ).semantics(mergeDescendants = true) {
                // Merged descendants make the row one button node that reads the label's
                // description.
                role = Role.Button
                testTag = "actions-menu-cta"
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != null) {
            // No description here, so only the label is announced.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = ActionsMenuDimens.padding)
                    .size(20.dp),
                tint = finalTextColor,
            )
        }
        // The description falls back to the visible text when none is given.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = ActionsMenuDimens.padding)
                .semantics { this.contentDescription = contentDescription ?: text },
            color = finalTextColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = Theme.typography.label,
        )
    }
}
