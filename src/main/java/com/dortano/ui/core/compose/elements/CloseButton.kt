/*
 * Draws a round, tappable close icon whose tint animates between a color the caller passes and the
 * theme's disabled icon color whenever the enabled flag changes. The outer Box clips to a circle,
 * fills the background and handles taps. The Icon inside draws the image and carries the
 * accessibility label.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledColor: Color = Theme.colorScheme.icon.primary,
    backgroundColor: Color = Color.Transparent,
    padding: Dp = 0.dp,
    onClick: () -> Unit = {},
) {
    // When enabled flips, the tint springs to the new target at stiffness 200 rather than jumping;
    // the default enabledColor is read from the theme at composition.
    val textColor = animateColorAsState(
        if (enabled) enabledColor else Theme.colorScheme.icon.disabled,
        spring(stiffness = 200f),
    )

    // Clip comes before background so the fill is drawn as a circle; null interactionSource and
    // indication mean a tap shows no ripple, and clicks are ignored while disabled.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(
                interactionSource = null,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .semantics {
                // The button role is set here because clickable is given no role, so accessibility
                // services announce the element as a button.
                role = Role.Button
            },
        contentAlignment = Alignment.Center,
    ) {
        // Padding sits on the icon, so unless the caller's modifier fixes the size it grows the
        // circle around the icon.
        Icon(
            painter = painterResource(DrawableResourceIds.close),
            contentDescription = formattedLabelComposable(id = LabelStringIds.accessibilityClose),
            modifier = Modifier.padding(padding),
            tint = textColor.value,
        )
    }
}
