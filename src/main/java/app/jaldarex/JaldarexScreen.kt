/*
 * Renders a full-width box in the theme's primary background with fixed centered text in the
 * primary content color and bodyLarge style. JaldarexScreen only delegates to JaldarexContent,
 * which alone takes a modifier.
 */
package app.jaldarex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import com.dortano.ui.design.Theme

@Composable
fun JaldarexScreen() {
    JaldarexContent()
}

@Composable
fun JaldarexContent(modifier: Modifier = Modifier) {
    // The caller's modifier is applied before the width fill and background. Height follows the
    // text unless that modifier sets it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Theme.colorScheme.background.primary),
    ) {
        Text(
            text = "Jaldarex init",
            modifier = Modifier.align(Alignment.Center),
            color = Theme.colorScheme.content.primary,
            style = Theme.typography.bodyLarge,
        )
    }
}
