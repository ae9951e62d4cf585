/*
 * Draws the settings icon as a circular button whose tint and clickability both follow isSelected.
 * The caller's modifier is clipped to a circle and filled with backgroundColor before any click
 * handling is attached. The accessibility label stays the same in every state.
 */
package com.dortano.ui.playbackcomponents.weldetor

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
fun StreamSettingsButtonCompose(
    modifier: Modifier = Modifier,
    isSelected: Boolean = true,
    selectedTint: Color = Theme.colorScheme.icon.active,
    unselectedTint: Color = Theme.colorScheme.icon.inactive,
    backgroundColor: Color = Color.i(),
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    val icon = painterResource(DrawableResourceIds.settings60)
    // Selection drives two things. It picks the tint, selectedTint when true and unselectedTint
    // when false, and further down it decides whether the button reacts to input.
    val tint = if (isSelected) {
        selectedTint
    } else {
        unselectedTint
    }
    val description = formattedLabelComposable(LabelStringIds.weldeTorButton)
    val iconModifier = modifier
        .clip(CircleShape)
        .background(backgroundColor)
        .let {
            // An unselected button keeps the plain modifier, so it ignores both onClick and
            // onLongClick. Because isSelected defaults to true, the button is active unless told
            // otherwise.
            if (isSelected) {
                it.combinedClickable(
                    enabled = isSelected,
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
