/*
 * Renders one tab of a sub-navigation row as a clickable label with an underline beneath it. The
 * caller supplies isSelected, and two 250 ms color animations follow it: one for the underline and
 * one for the text. A click reports the model's id through onClick. The tab changes its look only
 * when the caller passes a new isSelected value.
 */
package com.dortano.feature.channels.ui.components.subnav

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.guide.SubNavItemUiModel
import com.dortano.ui.design.Theme

@Composable
fun SubNavItem(
    model: SubNavItemUiModel,
    isSelected: Boolean,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The underline is always drawn and fades to transparent when unselected. The State is read
    // inside drawBehind, so a change in color only triggers a redraw.
    val borderColor = animateColorAsState(
        targetValue = if (isSelected) Theme.colorScheme.core.secondary else Color.Transparent,
        animationSpec = tween(250),
        label = "Underline border color change animation"
    )
    // This uses the same 250 ms tween as the underline, so the label color and the line change
    // together.
    val textColor = animateColorAsState(
        targetValue = if (isSelected) Theme.colorScheme.text.primary else Theme.colorScheme.text.secondary,
        animationSpec = tween(250),
        label = "Text color change animation"
    )

    // Keyed on onClick and model, so the same lambda is reused across recompositions until either
    // changes. It sends the id of the model it captured.
    val onClickAction: () -> Unit = remember(onClick, model) { { onClick(model.id) } }

    // Merges child semantics, so the text and its click action are exposed to
    // accessibility services as a single tab.
    Box(
        modifier = modifier.semantics(mergeDescendants = true) {
            // Role and selected let screen readers announce a tab and whether it is the current
            // one.
            role = Role.Tab
            selected = isSelected
        },
        contentAlignment = Alignment.Center
    ) {
        // Click, underline and padding sit on the Text rather than the Box, so the tappable,
        // underlined area is the label plus its padding.
        Text(
            text = model.title,
            modifier = Modifier
                .clickable(onClick = onClickAction)
                .drawBehind {
                    // Underline drawn along the bottom edge
                    val strokeWidth = 3.dp.toPx()
                    // This raises the stroke by half its width so it stays inside the bounds. For
                    // example, a 30 px tall label with a 6 px stroke gives y = 27, and the line
                    // spans 24 to 30.
                    val y = size.height - strokeWidth / 2
                    drawLine(
                        color = borderColor.value,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round
                    )
                }
                .padding(bottom = 8.dp),
            style = Theme.typography.label,
            color = textColor.value
        )
    }
}
