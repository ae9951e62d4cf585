/*
 * Renders a tappable persona-creation tile: a surface whose size follows the window width class,
 * holding a circular badge with a plus icon. The badge shows a theme color pair while pressed and
 * white on dark gray otherwise, and both colors animate between the two states. Press state comes
 * from the interaction source or from isPressedOverride. The same source is handed to
 * PersonaButtonSurface, so touches on the whole surface drive the color change.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds
import responsive.grid.getWindowWidthSizeClass

@Composable
fun CreatePersonaButton(
    interactionSource: MutableInteractionSource?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isPressedOverride: () -> Boolean = { false },
) {
    // A null argument gets a remembered source, so press tracking survives recomposition; passing
    // one in lets outside code share the press state.
    val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
    val colors = when {
        // Either signal counts as pressed; the pair holds the icon color first and the background
        // color second.
        interactionSource.collectIsPressedAsState().value || isPressedOverride() ->
            Theme.colorScheme.content.primary to Theme.colorScheme.button.tapAnimationContainerColor
        else -> Color.White to Color(0xFF161616)
    }
    // animateColorAsState moves from the current color toward the target, so the colors fade
    // rather than jump when a press starts or ends.
    val iconColor = animateColorAsState(colors.first)
    val backgroundColor = animateColorAsState(colors.second)

    PersonaButtonSurface(
        interactionSource = interactionSource,
        onClick = onClick,
        // Compact layouts fill the width at a 3:4 ratio, others use a fixed size
        modifier = when {
            getWindowWidthSizeClass() == WindowWidthSizeClass.Compact ->
                modifier.fillMaxWidth().aspectRatio(com.dortano.ui.core.compose.AspectRatio.ThreeByFour.ratio)
            else -> modifier.width(116.dp).height(210.dp)
        },
    ) {
        // aspectRatio(1f) with clip(CircleShape) makes the badge a circle whose size comes from
        // the surface's content constraints.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(color = backgroundColor.value),
            contentAlignment = Alignment.Center,
        ) {
            // With a null contentDescription, accessibility services get no label for the icon.
            Icon(
                painter = painterResource(DrawableResourceIds.plusIcon),
                contentDescription = null,
                tint = iconColor.value,
            )
        }
    }
}
