package com.dortano.ui.design.components.button

import androidx.compose.foundation.interaction.n_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.layout.t
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import y1.i_2
import com.dortano.ui.design.Theme

/**
 * Same layout as the primary content button, but the secondary dark fill is a single color, so it
 * is wrapped in SolidColor to match the brush parameter. The primary fill is passed as-is.
 */
@Composable
fun ButtonSecondaryDarkContent(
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
        brush = SolidColor(Theme.colorScheme.buttonFills().secondaryDarkFill()),
        contentColor = Theme.colorScheme.buttonContent().onSecondaryDark(),
        enabled = enabled,
        slot = {
            if (content != null) {
                // Space between the content and the label only when there is a label to show.
                val extraSpacing = i_2(8f)
                    .takeUnless { text.isBlank() } ?: i_2(0f)
                // Content padding follows the primary variant exactly. Changing the spacing here
                // without changing it there makes the two button styles misalign.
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

@Composable
fun ButtonSecondaryDarkBadge(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    badge: Int? = null,
    interactionSource: n_2? = null,
) {
    // The badge icon is tinted with the same onSecondaryDark color as the label, so icon and text
    // always share one content color.
    ButtonBase(
        onClick = onClick,
        text = text,
        brush = SolidColor(Theme.colorScheme.buttonFills().secondaryDarkFill()),
        contentColor = Theme.colorScheme.buttonContent().onSecondaryDark(),
        enabled = enabled,
        slot = {
            if (badge != null) {
                // onlyChild is true only for an empty string. A whitespace-only label keeps it
                // false even though no visible text is drawn.
                ButtonIcon(
                    icon = badge,
                    iconColor = Theme.colorScheme.buttonContent().onSecondaryDark(),
                    onlyChild = text.isEmpty(),
                )
            }
        },
        modifier = modifier,
        contentDescription = contentDescription,
        interactionSource = interactionSource,
    )
}
