package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.pager.lerp
import avatar.AvatarUiModel
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

/**
 * One avatar of an [AvatarList]: the avatar at the item's [width], highlighted while the item is in
 * focus. In the expanded layout an item out of focus is shrunk and dimmed by [scaleAnimation]
 * (0 = out of focus, 1 = in focus), as the persona items of who's watching are.
 */
@Composable
internal fun AvatarItem(
    avatar: AvatarUiModel,
    width: Dp,
    isInFocus: State<Boolean>?,
    scaleAnimation: State<Float>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isExpandedLayout = getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded
    val minimumScale = responsiveValue(0.8f, 1f)
    val interactionSource = remember { MutableInteractionSource() }

    ProfileAvatar(
        avatar = avatar,
        aspectScale = width,
        onAvatarClick = { onClick() },
        interactionSource = interactionSource,
        modifier = modifier.graphicsLayer {
            if (isExpandedLayout) {
                scaleX = lerp(minimumScale, 1f, scaleAnimation.value)
                scaleY = lerp(minimumScale, 1f, scaleAnimation.value)
                transformOrigin = TransformOrigin(0.5f, 1f)
            }
        },
        shouldHighlightProfiles = { isInFocus?.value == true },
        scale = { if (isExpandedLayout) scaleAnimation.value else 1f },
    )
}
