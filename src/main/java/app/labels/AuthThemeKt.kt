/*
 * Sets up a dark Material 3 theme for the authentication screens and renders the given content
 * inside it.
 */
package app.labels

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.compose.getColorAttribute
import textstyle.materialTypography

@Composable
fun AuthTheme(
    content: @Composable () -> Unit,
) {
    // The single positional argument to darkColorScheme is its primary colour, read from a theme
    // attribute. Every other scheme colour keeps the dark defaults.
    MaterialTheme(
        colorScheme = darkColorScheme(
            Color(getColorAttribute(StyleableIds.styleIdF)),
        ),
        typography = materialTypography(),
        content = {
            content()
        },
    )
}
