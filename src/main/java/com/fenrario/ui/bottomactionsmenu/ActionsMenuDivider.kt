/*
 * Draws a horizontal rule in the theme's outline variant color, with 16dp of space above and below
 * it.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun ActionsMenuDivider() {
    // Horizontal padding is zero, so the line spans the parent's full width.
    HorizontalDivider(
        color = Theme.colorScheme.screen.outlineVariant,
        modifier = Modifier.padding(
            vertical = 16.dp,
            horizontal = 0.dp,
        ),
    )
}
