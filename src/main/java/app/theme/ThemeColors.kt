package app.theme

import com.galratec.ui.designsystem.ColorScheme
import com.galratec.ui.designsystem.GradientBrush

/**
 * Light color scheme built from [ColorPalette] and [BrandPalette].
 */
internal val lightColors =
    ColorScheme(
        background =
            ColorScheme.Background(
                ColorPalette.white,
                ColorPalette.surface,
                ColorPalette.surfaceVariant,
                ColorPalette.black,
                BrandPalette.brandSecondaryVariant,
                ColorPalette.white,
                ColorPalette.outline,
                ColorPalette.secondary300,
                ColorPalette.secondary400,
                ColorPalette.accent300,
                ColorPalette.accent500,
                ColorPalette.tertiary300,
                ColorPalette.tertiary400,
                ColorPalette.overlay,
                ColorPalette.neutral700,
                ColorPalette.neutral400,
                ColorPalette.status100,
                ColorPalette.status200,
                ColorPalette.status400,
                ColorPalette.neutral500,
                ColorPalette.black,
                GradientBrush(
                    181,
                    listOf(BrandPalette.brandPrimary, BrandPalette.brandSecondary, BrandPalette.brandTertiary),
                ),
                GradientBrush(181, listOf(ColorPalette.surface, ColorPalette.white)),
                ColorPalette.status300,
                GradientBrush(181, listOf(ColorPalette.black, ColorPalette.mutedSurfaceVariant)),
                GradientBrush(-135, listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd)),
                ColorPalette.white,
                ColorPalette.surface,
            ),
        content =
            ColorScheme.Content(
                ColorPalette.black,
                ColorPalette.subtleText,
                ColorPalette.white,
                BrandPalette.brandSecondaryVariant,
                BrandPalette.brandInfo,
                ColorPalette.white,
                ColorPalette.black,
                ColorPalette.primary200,
                ColorPalette.primary100,
                ColorPalette.secondary200,
                ColorPalette.secondary100,
                ColorPalette.accent200,
                ColorPalette.accent100,
                ColorPalette.tertiary100,
                ColorPalette.black,
                ColorPalette.tertiary200,
                ColorPalette.overlay,
                ColorPalette.neutral900,
                ColorPalette.neutral800,
                ColorPalette.black,
                ColorPalette.neutral600,
                BrandPalette.brandSecondaryVariant,
                ColorPalette.white,
            ),
        border =
            ColorScheme.Border(
                ColorPalette.black,
                BrandPalette.brandSecondaryVariant,
                GradientBrush(
                    181,
                    listOf(BrandPalette.brandPrimary, BrandPalette.brandSecondary, BrandPalette.brandTertiary),
                ),
                ColorPalette.white,
                ColorPalette.secondary200,
                ColorPalette.accent200,
                ColorPalette.black,
                ColorPalette.surfaceVariant,
                ColorPalette.neutral600,
                ColorPalette.neutral200,
                ColorPalette.neutral100,
                ColorPalette.secondaryText,
            ),
        material =
            ColorScheme.Material(
                ColorPalette.status400,
                ColorPalette.status100,
                ColorPalette.status500,
            ),
    )

/**
 * Dark color scheme built from [ColorPalette] and [BrandPalette].
 */
internal val darkColors =
    ColorScheme(
        background =
            ColorScheme.Background(
                ColorPalette.deepBackground,
                ColorPalette.black,
                ColorPalette.deepBackground,
                ColorPalette.white,
                BrandPalette.brandSecondaryVariant,
                ColorPalette.white,
                ColorPalette.outline,
                ColorPalette.secondary300,
                ColorPalette.secondary100,
                ColorPalette.accent300,
                ColorPalette.accent100,
                ColorPalette.tertiary100,
                ColorPalette.tertiary400,
                ColorPalette.overlay,
                ColorPalette.neutral300,
                ColorPalette.neutral400,
                ColorPalette.mutedSurface,
                ColorPalette.mutedSurfaceVariant,
                ColorPalette.mutedSurface,
                ColorPalette.neutral500,
                ColorPalette.white,
                GradientBrush(
                    181,
                    listOf(BrandPalette.brandPrimary, BrandPalette.brandSecondary, BrandPalette.brandTertiary),
                ),
                GradientBrush(181, listOf(ColorPalette.surface, ColorPalette.white)),
                ColorPalette.darkAccent,
                GradientBrush(181, listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd)),
                GradientBrush(-135, listOf(ColorPalette.deepBackground, ColorPalette.deepBackground)),
                ColorPalette.deepBackground,
                ColorPalette.black,
            ),
        content =
            ColorScheme.Content(
                ColorPalette.white,
                ColorPalette.secondaryText,
                ColorPalette.black,
                BrandPalette.brandSecondaryVariant,
                BrandPalette.brandInfo,
                ColorPalette.white,
                ColorPalette.black,
                ColorPalette.primary400,
                ColorPalette.primary300,
                ColorPalette.secondary300,
                ColorPalette.secondary400,
                ColorPalette.accent400,
                ColorPalette.accent500,
                ColorPalette.tertiary300,
                ColorPalette.black,
                ColorPalette.tertiary200,
                ColorPalette.overlay,
                ColorPalette.white,
                ColorPalette.neutral800,
                ColorPalette.white,
                ColorPalette.neutral200,
                BrandPalette.brandSecondaryVariant,
                ColorPalette.black,
            ),
        border =
            ColorScheme.Border(
                ColorPalette.white,
                BrandPalette.brandSecondaryVariant,
                GradientBrush(
                    181,
                    listOf(BrandPalette.brandPrimary, BrandPalette.brandSecondary, BrandPalette.brandTertiary),
                ),
                ColorPalette.white,
                ColorPalette.secondary300,
                ColorPalette.accent400,
                ColorPalette.primary200,
                ColorPalette.mutedSurfaceVariant,
                ColorPalette.mutedSurfaceVariant,
                ColorPalette.neutral200,
                ColorPalette.mutedSurfaceVariant,
                ColorPalette.white,
            ),
        material =
            ColorScheme.Material(
                ColorPalette.status400,
                ColorPalette.status100,
                ColorPalette.status500,
            ),
    )
