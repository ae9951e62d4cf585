/*
 * Renders the primary-colored button in three forms, and every path ends in ButtonBase with the
 * theme's button container color as a solid background and its content color for the label.
 * ButtonPrimary passes its optional icon straight through ButtonPrimaryContent, which wraps a
 * non-null slot in a centered 16 dp box. ButtonPrimaryBadge instead hands an Int to ButtonIcon.
 * When the slot or badge is null, the icon lambda draws nothing.
 */
package com.dortano.ui.design.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import com.dortano.ui.design.Theme

/**
 * Takes a caller-drawn composable slot rather than an Int. contentDescription has no default here,
 * so callers must pass it, even if only as null.
 */
@Composable
fun ButtonPrimaryContent(
    onClick: () -> Unit,
    text: String,
    content: (@Composable () -> Unit)?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Theme.colorScheme.button.containerColor),
        textColor = Theme.colorScheme.button.contentColor,
        enabled = enabled,
        icon = {
            if (content != null) {
                // Space between the content and the label only when there is a label to show.
                val type = Dp(8f).takeUnless { text.isBlank() }
                // With "Save", takeUnless keeps 8 dp. With "" or "  ", isBlank is true and the
                // value is null, so the elvis supplies 0 dp and padding always gets a non-null Dp.
                val extraSpacing = type ?: Dp(0f)
                // Padding is applied outside the fixed size. With a label the box takes 16 + 8 =
                // 24 dp of width, and without one it takes 16 dp.
                Box(
                    modifier = Modifier
                        .padding(end = extraSpacing)
                        .size(Dp(16f)),
                    contentAlignment = Alignment.Center,
                ) {
                    content()
                }
            }
        },
        modifier = modifier,
        contentDescription = contentDescription,
        interactionSource = interactionSource,
    )
}

/**
 * Draws its icon from an Int passed on as iconRes instead of a composable slot. A null badge
 * leaves the icon slot empty.
 */
@Composable
fun ButtonPrimaryBadge(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    badge: Int? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Theme.colorScheme.button.containerColor),
        textColor = Theme.colorScheme.button.contentColor,
        enabled = enabled,
        icon = {
            if (badge != null) {
                // iconOnly uses isEmpty, so a label of only spaces still counts as text here,
                // whereas the content variant treats it as blank and drops the spacing.
                ButtonIcon(
                    iconRes = badge,
                    tint = Theme.colorScheme.button.contentColor,
                    iconOnly = text.isEmpty(),
                )
            }
        },
        modifier = modifier,
        contentDescription = contentDescription,
        interactionSource = interactionSource,
    )
}

/**
 * Primary button as most screens call it: the text, an optional icon drawn before it, then the
 * modifier and the enabled flag. The icon sits in the same slot as [ButtonPrimaryContent]'s content.
 */
@Composable
fun ButtonPrimary(
    onClick: () -> Unit,
    text: String,
    icon: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // Maps icon onto the content slot. Since contentDescription defaults to null here, callers can
    // omit it.
    ButtonPrimaryContent(
        onClick = onClick,
        text = text,
        content = icon,
        contentDescription = contentDescription,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
    )
}
