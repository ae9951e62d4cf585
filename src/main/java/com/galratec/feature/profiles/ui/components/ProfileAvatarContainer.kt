package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The clickable 3:4 box ProfileAvatar draws its background circle, image and badge in. Clicks are
 * reported through the caller's interaction source (when it is a mutable one), so the focus and
 * press states ProfileAvatar's background reads come from this box; no ripple is drawn over the
 * round avatar. Children are stacked from the bottom centre, so a badge sits on the lower edge.
 */
@Composable
internal fun ProfileAvatarContainer(
    interactionSource: InteractionSource?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource as? MutableInteractionSource,
            indication = null,
            onClick = onClick,
        ),
        contentAlignment = Alignment.BottomCenter,
        content = content,
    )
}
