/*
 * Builds the app's type settings once: a three-face font family plus the weights that select each
 * face.
 */
package app.theme2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.typography.FontStyle

object TypographyTokens {
    val typography: FontStyle = run {
        val fontFamily = FontFamily(
            Font(FontResources.regular, FontWeight(350)),
            Font(FontResources.medium, FontWeight(500)),
            Font(FontResources.bold, FontWeight(700))
        )

        // These weights repeat the Font entries' 350, 500 and 700, so each request matches exactly
        // one face.
        FontStyle(
            fontFamily = fontFamily,
            weight = FontStyle.FontWeights(
                book = FontWeight(350),
                medium = FontWeight(500),
                bold = FontWeight(700)
            )
        )
    }
}
