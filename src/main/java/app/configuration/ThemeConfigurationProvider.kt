/*
 * Supplies Compose state for colours and typography. Each value is read once inside remember, so
 * the same State is kept across recompositions, and later changes to AppTheme.theme or
 * app.theme.theme do not reach it.
 */
package app.configuration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.galratec.ui.designsystem.AtlasThemeConfiguration
import com.dortano.ui.design.ThemeConfiguration
import app.theme2.AppTheme
import app.theme.config.ThemeProvider

class ThemeConfigurationProvider : ThemeProvider {
    @Composable
    override fun resolveColors(): State<ThemeConfiguration> {
        return remember { mutableStateOf(AppTheme.theme) }
    }

    @Composable
    override fun resolveTypography(): State<AtlasThemeConfiguration> {
        return remember { mutableStateOf(app.theme.theme) }
    }
}
