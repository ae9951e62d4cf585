package com.dortano.ui.design.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import com.dortano.ui.design.Theme

/**
 * Secondary light button.
 *
 * @param onClick - The event executed by the button.
 * @param modifier - The modifier to apply to the button.
 * @param enabled - The button is enabled or disabled. Defaults to `true`.
 * @param text - The text to display on the button.
 * @param icon - The icon to be displayed on the button.
 */
@Composable
public fun ButtonSecondaryLight(
    onClick: () -> Unit,
    text: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // The icon tint matches the text colour, and the icon is laid out as icon-only when the text
    // is empty.
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Theme.colorScheme.button.surfaceVariantColor),
        textColor = Theme.colorScheme.button.surfaceVariantContentColor,
        enabled = enabled,
        icon = {
            icon?.let { image ->
                ButtonIcon(image, Theme.colorScheme.button.surfaceVariantContentColor, iconOnly = text.isEmpty())
            }
        },
        modifier = modifier,
        contentDescription = contentDescription,
        interactionSource = interactionSource,
    )
}
