package app.theme

import com.galratec.ui.designsystem.AtlasThemeConfiguration

/**
 * Default [AtlasThemeConfiguration] built from the light and dark color schemes
 * and the typography styles.
 */
internal val theme: AtlasThemeConfiguration =
    AtlasThemeConfiguration(
        lightColors = lightColors,
        darkColors = darkColors,
        typography = alternateTypography,
        omegaTypography = defaultTypography,
        editorTypography = defaultTypography,
    )
