/*
 * Draws one text-only picker entry as a full-width, centred column with a large title over a
 * one-line secondary text. A tap passes TextOnlyItemSelected with the entry to onEvent. The
 * entry's own interaction source feeds both the selectable modifier and a pressed-state read. Both
 * texts are fully white while pressed or when the entry is selected, and white at 60% opacity
 * otherwise.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.background
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.interaction.collectIsPressedAsState
import com.dortano.ui.design.Theme

@Composable
internal fun TextOnlyMenuItem(
    textOnly: ItemPickerData.TextOnly,
    onEvent: (ItemPickerEvent) -> Unit,
) {
    // Remembered so the same source survives recomposition; because selectable reports touches
    // into it, isPressed follows presses on this entry.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    // The 32dp bottom padding comes before selectable, so that gap sits outside the tap area. With
    // indication set to null no ripple is drawn, and the colour change is the only press feedback.
    Column(
        modifier =
            Modifier
                .testTag("dropdown-item")
                .fillMaxWidth()
                .padding(bottom = 32.dp)
                .selectable(
                    selected = textOnly.isSelected,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.DropdownList,
                    onClick = {
                        onEvent(TextOnlyItemSelected(textOnly))
                    },
                )
                .background(color = Color.Transparent),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title has no line limit and hyphenation is off, so a long title wraps at word
        // breaks.
        Text(
            text = textOnly.title,
            style =
                Theme.typography
                    .body
                    .copy(
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp,
                        hyphens = Hyphens.None,
                    ),
            color =
                if (isPressed || textOnly.isSelected) {
                    Color.White
                } else {
                    Color.White.copy(alpha = 0.6f)
                },
        )
        // The Spacer has no size of its own, so its 4dp top padding makes a 4dp gap between the
        // two texts.
        Spacer(modifier = Modifier.padding(top = 4.dp))
        // maxLines = 1 keeps the secondary text to a single row, cutting off whatever does not
        // fit.
        Text(
            text = textOnly.secondaryText,
            maxLines = 1,
            style =
                Theme.typography
                    .body
                    .copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp,
                        hyphens = Hyphens.None,
                    ),
            color =
                if (isPressed || textOnly.isSelected) {
                    Color.White
                } else {
                    Color.White.copy(alpha = 0.6f)
                },
        )
    }
}
