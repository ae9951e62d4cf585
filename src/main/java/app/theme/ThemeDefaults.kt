package app.theme

import com.galratec.ui.designsystem.AtlasThemeConfiguration

/**
 * Default [AtlasThemeConfiguration] built from the light and dark color schemes
 * and the typography styles.
 */
internal val theme: AtlasThemeConfiguration =
    AtlasThemeConfiguration(
        // In the configuration's order (dark scheme first, then light; compact, medium, expanded
        // typography), as the token themes in app.theme.tokens pass the same schemes.
        lightColors,
        darkColors,
        alternateTypography,
        defaultTypography,
        defaultTypography,
    )
