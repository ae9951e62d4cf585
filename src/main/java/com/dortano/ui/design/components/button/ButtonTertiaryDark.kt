package com.dortano.ui.design.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * A Tertiary dark button with a customizable leading icon.
 *
 * Use this component if you need to customize the leading icon of a
 * Tertiary dark button. Otherwise, check out the [ButtonTertiaryDark] overload
 * that takes a drawable resource, which is easier to use.
 *
 * @param onClick called when the button is clicked.
 * @param text text for what this button does.
 * @param icon an **optional** [Lambda][androidx.compose.runtime.Composable] that
 * describes the leading icon content of this button, or null to not show one.
 * The icon is placed in a 16dp [Box], with a trailing gap when [text] is not blank.
 * @param testTag tag used for testing this button.
 * @param modifier modifier used for this button.
 * @param enabled the button will be disabled if false.
 * @param interactionSource [MutableInteractionSource] to receive interaction events for this button.
 */
@Composable
public fun ButtonTertiaryDark(
    onClick: () -> Unit,
    text: String,
    icon: @Composable (() -> Unit)?,
    testTag: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // Both overloads pass the same style and content color so they look the same. If you change
    // one, change the other to match.
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Color.Transparent),
        textColor = Theme.colorScheme.content.primary,
        enabled = enabled,
        icon = { LeadingIconSlot(icon, text) },
        modifier = modifier.testTag(testTag),
        contentDescription = null,
        interactionSource = interactionSource
    )
}

/**
 * A Tertiary dark button with a drawable resource icon.
 *
 * Use this component to have a Tertiary dark button with an icon from a
 * drawable resource. If you need to use a custom icon Composable instead,
 * check out the other [ButtonTertiaryDark] overload.
 *
 * @param onClick called when the button is clicked.
 * @param text text for what this button does.
 * @param testTag tag used for testing this button.
 * @param modifier modifier used for this button.
 * @param enabled the button will be disabled if false.
 * @param icon an **optional** [DrawableRes][DrawableRes] for a resource that
 * will present as the leading icon content of this button,
 * or null to not show one.
 * @param interactionSource [MutableInteractionSource] to receive interaction events for this button.
 */
@Composable
public fun ButtonTertiaryDark(
    onClick: () -> Unit,
    text: String,
    testTag: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes icon: Int? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // This overload differs only in its leading slot. The drawable is drawn by ButtonIcon rather
    // than inside the 16dp box used for custom icons.
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColor = SolidColor(Color.Transparent),
        textColor = Theme.colorScheme.content.primary,
        enabled = enabled,
        icon = { ResourceIconSlot(icon, text) },
        modifier = modifier.testTag(testTag),
        contentDescription = null,
        interactionSource = interactionSource
    )
}

/**
 * Fits a caller-supplied icon into the fixed 16dp leading slot and adds the gap before the text
 * only when there is text to separate.
 */
@Composable
private fun LeadingIconSlot(
    icon: @Composable (() -> Unit)?,
    text: String,
) {
    // A null icon emits nothing, so the button gets no empty 16dp slot and no gap.
    if (icon != null) {
        // Padding comes before size, so the gap sits outside the 16dp icon area. With text the
        // slot is 8 + 16 = 24dp wide. With blank or whitespace-only text it is 16dp, so a lone
        // icon has no trailing space.
        Box(
            modifier = Modifier
                .padding(
                    end = if (text.isBlank()) 0.dp else 8.dp
                )
                .size(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The icon is drawn centered inside the 16dp box. Its own layout decides how it fills
            // that space.
            icon()
        }
    }
}

@Composable
private fun ResourceIconSlot(
    @DrawableRes icon: Int?,
    text: String,
) {
    // A null resource emits nothing, leaving the leading slot empty.
    if (icon != null) {
        ButtonIcon(
            iconRes = icon,
            tint = Theme.colorScheme.content.primary,
            iconOnly = text.isEmpty()
        )
    }
}
