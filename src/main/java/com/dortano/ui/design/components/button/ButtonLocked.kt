/*
 * Builds a lock-marked button by handing ButtonBase the special container and content colors, a
 * lock icon tinted to match, and the caller's modifier with a 2dp circular outline added, passing
 * the remaining arguments through unchanged.
 */
package com.dortano.ui.design.components.button

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

@Suppress("MagicNumber")
@Composable
public fun ButtonLocked(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    ButtonBase(
        onClick,
        text,
        SolidColor(Theme.colorScheme.button.specialContainerColor),
        Theme.colorScheme.button.specialContentColor,
        enabled,
        {
            // With empty text the icon is treated as icon-only, dropping the 16dp size and the 8dp
            // gap meant to separate it from a label.
            ButtonIcon(
                iconRes = DrawableResourceIds.actionLockLock,
                tint = Theme.colorScheme.button.specialContentColor,
                iconOnly = text.isEmpty(),
            )
        },
        modifier.border(
            width = 2.dp,
            brush = Theme.colorScheme.screen.outline,
            shape = CircleShape,
        ),
        contentDescription,
        interactionSource,
    )
}
