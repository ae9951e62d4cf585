/*
 * Combines lightTheme, darkTheme and typography into one configuration, with the light and regular
 * weights sharing the primary typography.
 */
package app.theme.tokens

import com.galratec.ui.designsystem.AtlasThemeConfiguration

val theme = AtlasThemeConfiguration(
    lightTheme = lightTheme,
    darkTheme = darkTheme,
    thin = TypographyThemes.secondaryTypography,
    light = TypographyThemes.primaryTypography,
    regular = TypographyThemes.primaryTypography
)
