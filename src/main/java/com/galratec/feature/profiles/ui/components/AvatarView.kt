/*
 * Renders one avatar whose scale combines short press feedback with an externally driven
 * scaleAnimation. Press and tap state feed a LaunchedEffect that picks a target scale, which
 * animateFloatAsState eases toward over 150 ms. On compact-width windows, scaleAnimation also
 * interpolates both the column and the avatar up from a minimum scale; wider windows apply only
 * the press scale. A tap marks the avatar as tapped, which shows its badge until the effect clears
 * it.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.runtime.mutableFloatStateOf
import app.pager.lerp
import app.windowsize.WindowWidthSizeClass
import avatar.AvatarUiModel
import kotlinx.coroutines.delay
import responsive.grid.getWindowWidthSizeClass
import responsive.grid.whenWindowWidthSizeClass

@Composable
fun Avatar(
    avatar: AvatarUiModel,
    scale: Float,
    isInFocus: State<Boolean>?,
    scaleAnimation: State<Float>,
    onAvatarClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isBaseDevice = getWindowWidthSizeClass() == WindowWidthSizeClass.compact
    val minimumAvatarScale = whenWindowWidthSizeClass(compact = 0.8f, regular = 1f)
    val avatarScalePressed = whenWindowWidthSizeClass(compact = 0.9f, regular = 0.95f)
    val targetScale = remember { mutableFloatStateOf(1f) }
    var isTapped by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Keyed only on press and tap, so any change cancels the running block and a new press during
    // the 150 ms wait skips the pending clear; isInFocus is checked only when one of these keys
    // changes.
    LaunchedEffect(isPressed, isTapped) {
        when {
            // Losing focus takes priority over every other case, resetting the scale and dropping
            // the tap so the badge hides.
            isInFocus?.value == false -> {
                targetScale.floatValue = 1.0f
                isTapped = false
            }
            isPressed -> {
                targetScale.floatValue = avatarScalePressed
            }
            isTapped -> {
                targetScale.floatValue = avatarScalePressed
                // Holds the pressed scale for the same 150 ms as the tween; clearing isTapped
                // relaunches the effect, which falls to the else branch and returns the scale to
                // 1.
                delay(150)
                isTapped = false
            }
            else -> {
                targetScale.floatValue = 1.0f
            }
        }
    }

    val animatedScale by animateFloatAsState(
        targetValue = targetScale.floatValue,
        animationSpec = tween(durationMillis = 150)
    )

    val baseModifier =
        modifier
            .wrapContentSize()
            .then(
                when {
                    isBaseDevice ->
                        Modifier.graphicsLayer {
                            // Column scale runs from minimumAvatarScale when scaleAnimation is 0
                            // up to 1 when it is 1, e.g. 0.5 on compact gives 0.9.
                            scaleX = lerp(minimumAvatarScale, 1f, scaleAnimation.value)
                            scaleY = lerp(minimumAvatarScale, 1f, scaleAnimation.value)
                            transformOrigin = TransformOrigin(0.5f, 0.25f)
                        }

                    else -> Modifier
                }
            )

    Column(
        modifier = baseModifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProfileAvatar(
            avatar = avatar,
            size = scale,
            modifier = Modifier.graphicsLayer {
                scaleX = when {
                    // Interpolates toward the press-animated scale rather than 1, so a press has
                    // full effect only at scaleAnimation 1; at 0.5 with a 0.9 press scale it gives
                    // 0.85.
                    isBaseDevice -> lerp(minimumAvatarScale, animatedScale, scaleAnimation.value)
                    else -> animatedScale
                }
                scaleY = when {
                    isBaseDevice -> lerp(minimumAvatarScale, animatedScale, scaleAnimation.value)
                    else -> animatedScale
                }
                transformOrigin = TransformOrigin(0.5f, 1.0f)
            },
            showBadge = { isTapped },
            badgeProgress = { if (isBaseDevice) scaleAnimation.value else 1.0f },
            badge = PersonaBadge.FranchiseBadge,
            onTap = {
                isTapped = true
                onAvatarClick()
            },
            interactionSource = interactionSource
        )
    }
}
