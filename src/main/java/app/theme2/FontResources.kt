package app.theme2

import resources.R

/**
 * The app font's faces as font resources, by the weight TypographyTokens gives each: regular at
 * 350, medium at 500, bold at 700.
 */
internal object FontResources {
    val regular: Int = R.font.regular
    val medium: Int = R.font.medium
    val bold: Int = R.font.bold
}
