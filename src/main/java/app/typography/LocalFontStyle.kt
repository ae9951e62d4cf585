/*
 * Supplies the font style through composition, and reads with nothing provided get
 * DefaultFontStyle.
 */
package app.typography

import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalFontStyle = staticCompositionLocalOf { defaultFontStyle() }

private fun defaultFontStyle() = DefaultFontStyle
