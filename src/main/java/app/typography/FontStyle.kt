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
    /** The weights as the text styles read them. */
    fun fontSet(): FontWeights = weight

    class FontWeights(
        val book: FontWeight,
        val medium: FontWeight,
        val bold: FontWeight
    ) {
        /** Display, heading, title and label styles: bold, as the app's title styles are. */
        fun primary(): FontWeight = bold

        /** The Alt title styles: medium, as the app's alternative titles are. */
        fun alternate(): FontWeight = medium

        /** Body text: the book weight. */
        fun body(): FontWeight = book
    }
}
