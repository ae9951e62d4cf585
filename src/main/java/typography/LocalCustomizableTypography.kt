package typography

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.ui2.Typography

/**
 * The app's text styles; each style reads the current font style and theme colours when used, so
 * one Typography serves every provider.
 */
val LocalCustomizableTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { Typography() }
