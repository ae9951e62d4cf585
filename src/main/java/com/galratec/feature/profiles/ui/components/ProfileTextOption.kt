/*
 * Draws a tappable, pill-shaped text option; the selected flag switches both the border brush and
 * the text colour, and the click callback carries the button role.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import responsive.responsiveValue

@Composable
fun ProfileTextOption(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unselected options keep the border space but draw it invisible
    val borderColor = if (isSelected) {
        Theme.colorScheme.input.selectControlGradientFocusedBackground
    } else {
        // Two transparent stops make the unselected branch a Brush as well, matching the selected
        // gradient that the brush-based border takes.
        Brush.horizontalGradient(
            0.0f to Color.Transparent,
            1.0f to Color.Transparent,
        )
    }
    val textColor = if (isSelected) {
        Theme.colorScheme.text.primary
    } else {
        Theme.colorScheme.text.secondary
    }
    // Clickable sits after the border but before the padding, so the whole pill, including its
    // 16dp by 6dp inset, responds to taps.
    Box(
        modifier = modifier
            .wrapContentWidth()
            .border(
                width = 2.dp,
                brush = borderColor,
                shape = RoundedCornerShape(64.dp),
            )
            .clickable(
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The style switches between bodyMedium and bodyLarge through responsiveValue, while only
        // the colour depends on selection.
        Text(
            text = text,
            color = textColor,
            style = responsiveValue(
                Theme.typography.bodyMedium,
                Theme.typography.bodyLarge,
            ),
        )
    }
}
