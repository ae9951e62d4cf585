/*
 * Shows a circular sound icon whose drawable and accessibility label both follow isSoundOn. The
 * caller's modifier is clipped to a circle and filled with backgroundColor, and click and
 * long-click handling is added only when isClickable is true.
 */
package com.dortano.ui.playbackcomponents.soundbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
fun SoundButton(
    isSoundOn: Boolean,
    modifier: Modifier = Modifier,
    isClickable: Boolean = true,
    tint: Color = Theme.colorScheme.icon.active,
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // The content description reflects the current state: isSoundOn = true picks the
    // soundButtonSoundOn label, and false picks soundButtonSoundOff.
    val description = if (isSoundOn) {
        formattedLabelComposable(LabelStringIds.soundButtonSoundOn)
    } else {
        formattedLabelComposable(LabelStringIds.soundButtonSoundOff)
    }
    val icon = painterResource(
        if (isSoundOn) {
            DrawableResourceIds.soundOn42
        } else {
            DrawableResourceIds.soundOff54
        }
    )
    // Clip comes before background so the fill is drawn inside the circle; swapping them would
    // paint a square behind the icon.
    val iconModifier = modifier
        .clip(CircleShape)
        .background(backgroundColor)
        .let {
            // When isClickable is false the modifier passes through unchanged, so no ripple, focus
            // or click semantics are added and onClick and onLongClick are never called.
            if (isClickable) {
                it.combinedClickable(
                    enabled = isClickable,
                    onLongClick = onLongClick,
                    onClick = onClick
                )
            } else {
                it
            }
        }
    Icon(
        painter = icon,
        contentDescription = description,
        modifier = iconModifier,
        tint = tint
    )
}
