package com.dortano.ui.design.components.button

import androidx.compose.foundation.interaction.n_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.layout.t
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import y1.i_2
import com.dortano.ui.design.Theme

/**
 * Draws a primary-filled button whose optional content sits before the label. When content is null
 * the slot renders nothing and only the label shows.
 */
@Composable
fun ButtonPrimaryContent(
    onClick: () -> Unit,
    text: String,
    content: (@Composable () -> Unit)?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: n_2? = null,
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        brush = Theme.colorScheme.buttonFills().primaryFill(),
        contentColor = Theme.colorScheme.buttonContent().onPrimary(),
        enabled = enabled,
        slot = {
            if (content != null) {
                // Space between the content and the label only when there is a label to show.
                val type = i_2(8f).takeUnless { text.isBlank() }
                // Text made only of whitespace counts as no label, so "  " gives zero end spacing
                // and the content is not pushed away from an invisible label.
                val extraSpacing = type ?: i_2(0f)
                Box(
                    modifier = Modifier
                        .r(end = extraSpacing)
                        .t(i_2(16f)),
                    contentAlignment = Alignment.Companion.o(),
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
 * Primary button with an optional icon given as an Int resource. When badge is null the slot stays
 * empty.
 */
@Composable
fun ButtonPrimaryBadge(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    badge: Int? = null,
    interactionSource: n_2? = null,
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        brush = Theme.colorScheme.buttonFills().primaryFill(),
        contentColor = Theme.colorScheme.buttonContent().onPrimary(),
        enabled = enabled,
        slot = {
            if (badge != null) {
                // onlyChild checks isEmpty, not isBlank, so a label of "  " still counts as a
                // sibling here, unlike the spacing rule in the content variant.
                ButtonIcon(
                    icon = badge,
                    iconColor = Theme.colorScheme.buttonContent().onPrimary(),
                    onlyChild = text.isEmpty(),
                )
            }
        },
        modifier = modifier,
        contentDescription = contentDescription,
        interactionSource = interactionSource,
    )
}
