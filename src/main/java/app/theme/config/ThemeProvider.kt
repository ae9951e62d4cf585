/*
 * Declares two composable lookups, each returning a Compose State that holds a theme configuration
 * type, so callers recompose when it changes.
 */
package app.theme.config

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.galratec.ui.designsystem.AtlasThemeConfiguration
import com.dortano.ui.design.ThemeConfiguration

interface ThemeProvider {
    @Composable
    fun resolveColors(): State<ThemeConfiguration>

    @Composable
    fun resolveTypography(): State<AtlasThemeConfiguration>
}
