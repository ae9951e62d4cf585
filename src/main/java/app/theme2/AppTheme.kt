package app.theme2

import com.dortano.ui.design.ThemeConfiguration

/**
 * Reading theme forces both ComponentTheme and TypographyTokens to initialize first.
 */
object AppTheme {
    /**
     * Theme configuration combining the component colors and the typography.
     */
    val theme: ThemeConfiguration = ThemeConfiguration(
        colorScheme = ComponentTheme.components,
        fontSpec = TypographyTokens.typography
    )
}
