/*
 * Holds the app's opaque color tokens as ARGB literals, a few private aliases, and three shared
 * brushes built from them. ComponentTheme reads the public vals by name to fill its component
 * slots.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Palette color tokens (ARGB) and the gradients built from them.
 */
object ColorPalette {
    // Neutral / Monochrome
    val black: Color = Color(0xFF000000)
    private val charcoal: Color = Color(0xFF0F0F10)
    val midnight: Color = Color(0xFF1D1E20)
    val graphite: Color = Color(0xFF323538)
    val slate: Color = Color(0xFF494B4E)
    val ash: Color = Color(0xFF646669)
    val smoke: Color = Color(0xFFA4A5A7)
    val mist: Color = Color(0xFFD1D2D3)
    val cream: Color = Color(0xFFE7E7E7)
    val offWhite: Color = Color(0xFFF4F4F4)
    val white: Color = Color(0xFFFFFFFF)

    // Accent tokens (warm/cool)
    val amber: Color = Color(0xFFFFA800)
    val coral: Color = Color(0xFFFCCC12)
    val sand: Color = Color(0xFFFFE000)
    val indigo: Color = Color(0xFF643CDF)
    private val violet: Color = Color(0xFF6E55DC)
    val rose: Color = Color(0xFFD7133A)
    val blush: Color = Color(0xFFEA103C)
    private val peach: Color = Color(0xFFEF1541)
    val apricot: Color = Color(0xFFF24467)
    private val butter: Color = Color(0xFFFF7112)
    val blossom: Color = Color(0xFFFC8542)

    // Blue, green and red accents
    val teal: Color = Color(0xFF016089)
    val cyan: Color = Color(0xFF047CAF)
    val azure: Color = Color(0xFF069DE0)
    val blue: Color = Color(0xFF07B3FF)
    val ocean: Color = Color(0xFF03782C)
    val sky: Color = Color(0xFF05AC3F)
    val steelBlue: Color = Color(0xFF1EB452)
    val gold: Color = Color(0xFFEE0000)

    // Aliases of the tokens above
    private val tint: Color = peach
    /**
     * Object properties initialize from top to bottom, so an alias or gradient must sit below the
     * token it reads. If it were moved above that token, it would read the token before the token
     * is set.
     */
    private val highlight: Color = butter
    /**
     * gradientWarm reads this alias, so its midpoint stop is the coral token.
     */
    private val surface: Color = coral
    private val outline: Color = violet
    private val accent: Color = azure
    private val shadow: Color = sky

    // Shared gradients
    val gradientWarm: Brush = Brush.r(
        0.0f to sand,
        0.5f to surface,
        1.0f to amber
    )

    val gradientPale: Brush = Brush.r(
        0.0f to white,
        1.0f to mist
    )

    /**
     * copy keeps each token's RGB and sets alpha to 0.56, so both stops are equally translucent
     * over whatever lies beneath.
     */
    val gradientDark: Brush = Brush.r(
        0.0f to midnight.copy(alpha = 0.56f),
        1.0f to black.copy(alpha = 0.56f)
    )
}
