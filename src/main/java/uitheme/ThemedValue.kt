package uitheme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.galratec.ui.designsystem.LocalThemeMode
import com.galratec.ui.designsystem.ThemeMode

/**
 * Picks [dark] or [light] by the app's theme mode where it is read (LocalThemeMode, Dark unless a
 * theme provides Light).
 */
@Composable
@ReadOnlyComposable
fun <T> themedValue(dark: T, light: T): T = when (LocalThemeMode.current) {
    ThemeMode.Dark -> dark
    ThemeMode.Light -> light
}
