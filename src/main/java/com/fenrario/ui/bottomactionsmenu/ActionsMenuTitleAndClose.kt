/*
 * Lays out a full-width row with the caller's content on the left and a circular close icon on the
 * right; tapping the icon calls onDismiss. Semantics settings group the row so that screen readers
 * reach the close button first, then the content.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

/**
 * Small helper for painting Title + close button row
 */
@Composable
fun ActionsMenuTitleAndClose(
    accessibilityCloseText: String,
    onDismiss: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) {
                isTraversalGroup = true
                traversalIndex = -1f
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) gives this row all the width the icon leaves free, so long content shrinks
        // instead of pushing the icon away. The end padding keeps the content clear of the icon.
        Row(
            modifier = Modifier
                .padding(end = ActionsMenuDimens.padding)
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    // An index of -1 places the content after the close button, whose index is -2,
                    // within the group.
                    traversalIndex = -1f
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            content = content,
        )
        // Modifier order matters here. Clip and background make a 30dp circle, then 6dp of padding
        // leaves an 18dp area for the glyph. Because clickable comes after the padding, only that
        // inner area responds to taps.
        Icon(
            painter = painterResource(DrawableResourceIds.cancelIcon),
            contentDescription = accessibilityCloseText,
            tint = Theme.colorScheme.text.primary,
            modifier = Modifier
                .offset(x = (-4).dp, y = (-4).dp)
                .size(30.dp)
                .clip(CircleShape)
                .background(Theme.colorScheme.screen.surfaceBright)
                .padding(6.dp)
                .clickable(onClick = onDismiss)
                .semantics(mergeDescendants = false) {
                    contentDescription = accessibilityCloseText
                    // Tests find the close button by this tag.
                    testTag = "close-button"
                    traversalIndex = -2f
                },
        )
    }
}
