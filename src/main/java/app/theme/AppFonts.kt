/*
 * Holds the platform's default font family and three fixed numeric font weights.
 */
package app.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Font family and weight definitions.
 */
internal object AppFonts {

    val fontFamily = FontFamily.Default

    val boldWeight = FontWeight(700)

    /**
     * Falls between the standard 300 and 400 weights.
     */
    val lightWeight = FontWeight(350)

    val mediumWeight = FontWeight(500)
}
