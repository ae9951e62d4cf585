/*
 * Fixed brand colors as Compose ARGB literals, with alpha in the top byte.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Brand-specific color palette.
 */
internal object BrandPalette {

    val brandPrimary = Color(0xFFFFE000)
    val brandSecondary = Color(0xFFFCCC12)
    val brandTertiary = Color(0xFFFFA800)
    /**
     * Same RGB as brandSecondary but with a different alpha byte.
     */
    val brandInfo = Color(0x99FCCC12)
    private val brandPrimaryVariant = Color(0xFFFFE000)
    /**
     * Has the same value as brandSecondary.
     */
    val brandSecondaryVariant = Color(0xFFFCCC12)
}
