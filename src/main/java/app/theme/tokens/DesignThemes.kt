/*
 * Assembles the two ColorSchemes that AppTheme hands to the design system as its light and dark
 * themes. Each scheme fills four groups: Background, Content, Border and Material. Every slot
 * points at a named constant in ColorPalette or BrandColors rather than a literal, so editing one
 * swatch changes every slot that refers to it in both schemes at once. GradientBrush slots take an
 * angle and an ordered color list, and all of them use 181 except scrimGradient, which uses -135.
 * The primaryGradient and border brandGradient run brand01, brand02 and brand03 in that order in
 * both schemes, and the Material group is identical in both.
 */
package app.theme.tokens

import com.galratec.ui.designsystem.ColorScheme
import com.galratec.ui.designsystem.ColorScheme.Background
import com.galratec.ui.designsystem.ColorScheme.Border
import com.galratec.ui.designsystem.ColorScheme.Content
import com.galratec.ui.designsystem.ColorScheme.Material
import com.galratec.ui.designsystem.GradientBrush

/**
 * Light scheme. Many slots share a swatch. swatch23 alone backs background primary, disabled and
 * primaryContent, content inverse, attention and disabledNavigation, and border inverse. swatch24
 * backs content primary, hover and iconBackground, background inverse and inversePrimary, and
 * border default and success. Recolouring either swatch therefore moves all of those slots
 * together; to change only one slot, point it at another constant instead. The scrimGradient here
 * runs from swatch05 to swatch06, the same pair the dark scheme uses for highlightGradient.
 * brand06 fills every brand slot and attentionGradient.
 */
val lightTheme = ColorScheme(
    background = Background(
        primary = ColorPalette.swatch23,
        secondary = ColorPalette.swatch21,
        tertiary = ColorPalette.swatch20,
        inverse = ColorPalette.swatch24,
        brand = BrandColors.brand06,
        disabled = ColorPalette.swatch23,
        highlight = ColorPalette.swatch37,
        selected = ColorPalette.swatch12,
        hover = ColorPalette.swatch13,
        scrim = ColorPalette.swatch34,
        error = ColorPalette.swatch36,
        success = ColorPalette.swatch28,
        contentBackdrop = ColorPalette.swatch30,

        triPlayBackdrop = ColorPalette.swatch18,
        partnerBackdrop = ColorPalette.swatch51,
        page = ColorPalette.swatch48,
        thoroughbreds = ColorPalette.swatch40,
        greyhounds = ColorPalette.swatch41,
        trots = ColorPalette.swatch43,
        iconBackground = ColorPalette.swatch49,
        inversePrimary = ColorPalette.swatch24,

        primaryGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                BrandColors.brand01,
                BrandColors.brand02,
                BrandColors.brand03
            )
        ),
        secondaryGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                ColorPalette.swatch21,
                ColorPalette.swatch23
            )
        ),
        fadeToTransparent = ColorPalette.swatch42,
        highlightGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                ColorPalette.swatch24,
                ColorPalette.swatch16
            )
        ),
        scrimGradient = GradientBrush(
            angle = -135,
            colors = listOf(
                ColorPalette.swatch05,
                ColorPalette.swatch06
            )
        ),
        primaryContent = ColorPalette.swatch23,
        secondaryContent = ColorPalette.swatch21
    ),
    content = Content(
        primary = ColorPalette.swatch24,
        secondary = ColorPalette.swatch17,
        inverse = ColorPalette.swatch23,
        brand = BrandColors.brand06,
        link = BrandColors.brand04,
        attention = ColorPalette.swatch23,
        inverseAttention = ColorPalette.swatch24,
        support = ColorPalette.swatch02,
        disabled = ColorPalette.swatch01,
        error = ColorPalette.swatch10,
        success = ColorPalette.swatch09,
        information = ColorPalette.swatch32,
        live = ColorPalette.swatch31,
        highlight = ColorPalette.swatch25,
        hover = ColorPalette.swatch24,
        selected = ColorPalette.swatch27,
        iconSupport = ColorPalette.swatch18,
        iconLock = ColorPalette.swatch53,
        iconDefault = ColorPalette.swatch52,
        iconBackground = ColorPalette.swatch24,
        iconGradient = ColorPalette.swatch50,
        attentionGradient = BrandColors.brand06,
        disabledNavigation = ColorPalette.swatch23
    ),
    border = Border(
        default = ColorPalette.swatch24,
        brand = BrandColors.brand06,
        brandGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                BrandColors.brand01,
                BrandColors.brand02,
                BrandColors.brand03
            )
        ),
        inverse = ColorPalette.swatch23,
        subdued = ColorPalette.swatch10,
        highlight = ColorPalette.swatch32,
        success = ColorPalette.swatch24,
        successSubdued = ColorPalette.swatch20,
        successAnnounced = ColorPalette.swatch50,
        successAnnouncedGlowOuter = ColorPalette.swatch46,
        successAnnouncedGlowInner = ColorPalette.swatch45,
        error = ColorPalette.swatch19
    ),
    material = Material(
        primary = ColorPalette.swatch43,
        secondary = ColorPalette.swatch40,
        emphasis = ColorPalette.swatch44
    )
)

/**
 * Dark scheme, built slot for slot like the light one. Its scrimGradient has swatch14 at both
 * stops, so it paints one uniform color whatever the angle. swatch14 also backs background
 * primary, tertiary and primaryContent. Thoroughbreds and trots share swatch15 here, while the
 * light scheme gives them separate swatches. Border default, inverse and error all use swatch23,
 * as do content primary, attention, iconLock and iconBackground, so these render identically
 * unless one slot gets its own constant. The brand gradients, secondaryGradient and Material group
 * repeat the light scheme's entries exactly.
 */
val darkTheme = ColorScheme(
    background = Background(
        primary = ColorPalette.swatch14,
        secondary = ColorPalette.swatch24,
        tertiary = ColorPalette.swatch14,
        inverse = ColorPalette.swatch23,
        brand = BrandColors.brand06,
        disabled = ColorPalette.swatch23,
        highlight = ColorPalette.swatch37,

        selected = ColorPalette.swatch12,
        hover = ColorPalette.swatch09,
        scrim = ColorPalette.swatch34,
        error = ColorPalette.swatch31,
        success = ColorPalette.swatch25,
        contentBackdrop = ColorPalette.swatch30,
        triPlayBackdrop = ColorPalette.swatch18,
        partnerBackdrop = ColorPalette.swatch47,

        page = ColorPalette.swatch48,
        thoroughbreds = ColorPalette.swatch15,
        greyhounds = ColorPalette.swatch16,
        trots = ColorPalette.swatch15,
        iconBackground = ColorPalette.swatch49,
        inversePrimary = ColorPalette.swatch23,

        primaryGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                BrandColors.brand01,
                BrandColors.brand02,
                BrandColors.brand03
            )
        ),
        secondaryGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                ColorPalette.swatch21,
                ColorPalette.swatch23
            )
        ),
        fadeToTransparent = ColorPalette.swatch38,
        highlightGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                ColorPalette.swatch05,
                ColorPalette.swatch06
            )
        ),
        scrimGradient = GradientBrush(
            angle = -135,
            colors = listOf(
                ColorPalette.swatch14,
                ColorPalette.swatch14
            )
        ),
        primaryContent = ColorPalette.swatch14,
        secondaryContent = ColorPalette.swatch24
    ),
    content = Content(
        primary = ColorPalette.swatch23,
        secondary = ColorPalette.swatch19,
        inverse = ColorPalette.swatch24,
        brand = BrandColors.brand06,
        link = BrandColors.brand04,
        attention = ColorPalette.swatch23,
        inverseAttention = ColorPalette.swatch24,
        support = ColorPalette.swatch04,
        disabled = ColorPalette.swatch03,
        error = ColorPalette.swatch12,
        success = ColorPalette.swatch13,
        information = ColorPalette.swatch35,
        live = ColorPalette.swatch36,
        highlight = ColorPalette.swatch28,
        hover = ColorPalette.swatch24,

        selected = ColorPalette.swatch27,
        iconSupport = ColorPalette.swatch18,

        iconLock = ColorPalette.swatch23,
        iconDefault = ColorPalette.swatch52,
        iconBackground = ColorPalette.swatch23,
        iconGradient = ColorPalette.swatch46,

        attentionGradient = BrandColors.brand06,
        disabledNavigation = ColorPalette.swatch24
    ),
    border = Border(
        default = ColorPalette.swatch23,
        brand = BrandColors.brand06,

        brandGradient = GradientBrush(
            angle = 181,
            colors = listOf(
                BrandColors.brand01,
                BrandColors.brand02,
                BrandColors.brand03
            )
        ),
        inverse = ColorPalette.swatch23,

        subdued = ColorPalette.swatch12,

        highlight = ColorPalette.swatch35,
        success = ColorPalette.swatch02,
        successSubdued = ColorPalette.swatch16,

        successAnnounced = ColorPalette.swatch16,
        successAnnouncedGlowOuter = ColorPalette.swatch46,
        successAnnouncedGlowInner = ColorPalette.swatch16,
        error = ColorPalette.swatch23
    ),
    material = Material(
        primary = ColorPalette.swatch43,
        secondary = ColorPalette.swatch40,
        emphasis = ColorPalette.swatch44
    )
)
