package app.typography

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Pairs one font family with the weights used for book, medium and bold text.
 */
class FontStyle(
    val fontFamily: FontFamily,
    val weight: FontWeights
) {
    class FontWeights(
        val book: FontWeight,
        val medium: FontWeight,
        val bold: FontWeight
    )
}
