package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The clickable box a persona-sized button (the create-profile one) draws in. Presses go to the
 * caller's interaction source, which drives the button's pressed colours, so no ripple is drawn;
 * the content sits at the bottom centre, where ProfileAvatarContainer puts an avatar's circle.
 */
@Composable
internal fun PersonaButtonSurface(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick,
        ),
        contentAlignment = Alignment.BottomCenter,
        content = content,
    )
}
