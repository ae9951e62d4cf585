/*
 * Fallback font style: the platform default family, with normal, medium and bold weights as book,
 * medium and bold.
 */
package app.typography

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

internal val DefaultFontStyle = FontStyle(
    fontFamily = FontFamily.Default,
    weight = FontStyle.FontWeights(
        book = FontWeight.Normal,
        medium = FontWeight.Medium,
        bold = FontWeight.Bold
    )
)
