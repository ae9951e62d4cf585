/*
 * Draws the secondary dark button, reading secondaryContainerColor as a solid background and
 * secondaryContentColor for both label and badge tint. Both ButtonSecondaryDark overloads delegate
 * to ButtonSecondaryDarkContent, which boxes a non-null slot at 16 dp. ButtonSecondaryDarkBadge
 * passes an Int to ButtonIcon instead. The first overload fixes the accessibility description to
 * null, while the second requires it as its fourth argument, placed right after icon.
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
 * Matches the primary content variant except for the color pair it reads. contentDescription must
 * be passed explicitly, even as null.
 */
@Composable
fun ButtonSecondaryDarkContent(
    onClick: () -> Unit,
    text: String,
    content: (@Composable () -> Unit)?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // Wrapping the color in SolidColor gives ButtonBase a Brush, which paints the whole background
    // in one flat color.
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Theme.colorScheme.button.secondaryContainerColor),
        textColor = Theme.colorScheme.button.secondaryContentColor,
        enabled = enabled,
        icon = {
            if (content != null) {
                // Space between the content and the label only when there is a label to show.
                val extraSpacing = Dp(8f)
                    .takeUnless { text.isBlank() } ?: Dp(0f)
                // With text "Next", extraSpacing is 8 dp and the box spans 24 dp wide by 16 dp
                // tall. With "" it is 16 by 16.
                Box(
                    modifier = Modifier
                        .padding(end = extraSpacing)
                        .size(Dp(16f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The slot is measured inside the fixed 16 dp box and centered there, so a
                    // larger drawing cannot widen the button.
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
 * Tints the icon with secondaryContentColor, the same color as the label text.
 */
@Composable
fun ButtonSecondaryDarkBadge(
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
        backgroundColor = SolidColor(Theme.colorScheme.button.secondaryContainerColor),
        textColor = Theme.colorScheme.button.secondaryContentColor,
        enabled = enabled,
        icon = {
            if (badge != null) {
                // iconOnly follows isEmpty rather than the content variant's isBlank check, so a
                // label of "  " keeps iconOnly false.
                ButtonIcon(
                    iconRes = badge,
                    tint = Theme.colorScheme.button.secondaryContentColor,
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
 * Secondary dark button as the screens call it: the text, an optional icon drawn before it, then
 * the modifier and the enabled flag.
 */
@Composable
fun ButtonSecondaryDark(
    onClick: () -> Unit,
    text: String,
    icon: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // A call giving only onClick and text resolves to this overload, because the other one has no
    // defaults for icon and contentDescription.
    ButtonSecondaryDarkContent(
        onClick = onClick,
        text = text,
        content = icon,
        contentDescription = null,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
    )
}

/**
 * The same button for callers that name the accessibility description right after the icon.
 */
@Composable
fun ButtonSecondaryDark(
    onClick: () -> Unit,
    text: String,
    icon: (@Composable () -> Unit)?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // Forwards the caller's contentDescription unchanged. Apart from that value, both overloads
    // behave the same.
    ButtonSecondaryDarkContent(
        onClick = onClick,
        text = text,
        content = icon,
        contentDescription = contentDescription,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
    )
}
