package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * This is read only when a composable reads localTheme with no provider above it.
 */
private fun defaultLocalTheme(): AppTheme = defaultTheme

// Falls back to the built-in theme when no theme has been provided.
val LocalTheme: ProvidableCompositionLocal<AppTheme> = staticCompositionLocalOf { defaultLocalTheme() }
