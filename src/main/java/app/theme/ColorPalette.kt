/*
 * Defines colour values as numbered palette entries, then exposes scheme-facing names that each
 * alias one entry. Kotlin runs an object's initialisers top to bottom, so every alias below reads
 * an entry that is already set; an alias moved above its entry would read it before assignment.
 */
package app.theme

import androidx.compose.ui.graphics.Color

internal object ColorPalette {
    /**
     * Compose's Color(Long) reads the literal as 0xAARRGGBB, so the leading FF on this entry and
     * on every entry through 38 means fully opaque.
     */
    val paletteColor1 = Color(0xFF07B3FF)
    val paletteColor2 = Color(0xFF069DE0)
    val paletteColor3 = Color(0xFF047CAF)
    val paletteColor4 = Color(0xFF016089)
    /**
     * Some entries share a literal yet stay separate vals: 5 and 23, 6 and 19, 8 and 17, 15 and
     * 38, 48 and 49; editing one does not change its twin or the aliases that read the twin.
     */
    val paletteColor5 = Color(0xFF000000)
    val paletteColor6 = Color(0xFF494B4E)
    private val paletteColor7 = Color(0xFFFFFFFF)
    private val paletteColor8 = Color(0xFFA4A5A7)
    val paletteColor9 = Color(0xFFD2F0DC)
    val paletteColor10 = Color(0xFF1EB452)
    private val paletteColor11 = Color(0xFF05AC3F)
    val paletteColor12 = Color(0xFF03782C)
    val paletteColor13 = Color(0xFF023E17)
    val paletteColor14 = Color(0xFFF4F4F4)
    val paletteColor15 = Color(0xFFE7E7E7)
    val paletteColor16 = Color(0xFFD1D2D3)
    val paletteColor17 = Color(0xFFA4A5A7)
    val paletteColor18 = Color(0xFF646669)
    val paletteColor19 = Color(0xFF494B4E)
    val paletteColor20 = Color(0xFF323538)
    val paletteColor21 = Color(0xFF1D1E20)
    private val paletteColor22 = Color(0xFF0F0F10)
    val paletteColor23 = Color(0xFF000000)
    val paletteColor24 = Color(0xFFFFFFFF)
    val paletteColor25 = Color(0xFFFFE3D0)
    private val paletteColor26 = Color(0xFFFFA800)
    val paletteColor27 = Color(0xFFFF7112)
    val paletteColor28 = Color(0xFF532A16)
    private val paletteColor29 = Color(0xFF6E55DC)
    val paletteColor30 = Color(0xFF643CDF)
    val paletteColor31 = Color(0xFFF7D0D8)
    val paletteColor32 = Color(0xFFF24467)
    private val paletteColor33 = Color(0xFFEF1541)
    val paletteColor34 = Color(0xFFEA103C)
    val paletteColor35 = Color(0xFFD7133A)
    val paletteColor36 = Color(0xFF5E0618)
    val paletteColor37 = Color(0xFFEE0000)
    val paletteColor38 = Color(0xFFE7E7E7)
    /**
     * From this entry on the alpha byte is below FF, so these colours are translucent; for example
     * A3 is 163 of 255, about 64 percent, and 00 on entry 45 is fully transparent.
     */
    private val paletteColor39 = Color(0xA3494B4E)
    val paletteColor40 = Color(0xA3323538)
    val paletteColor41 = Color(0xB8323538)
    val paletteColor42 = Color(0x801D1E20)
    val paletteColor43 = Color(0xC71D1E20)
    val paletteColor44 = Color(0xF51D1E20)
    val paletteColor45 = Color(0x00000000)
    val paletteColor46 = Color(0x29000000)
    val paletteColor47 = Color(0x66000000)
    val paletteColor48 = Color(0x80000000)
    val paletteColor49 = Color(0x80000000)
    val paletteColor50 = Color(0x29FFFFFF)
    val paletteColor51 = Color(0x66FFFFFF)
    val paletteColor52 = Color(0x99FFFFFF)
    val paletteColor53 = Color(0xCCFFFFFF)

    /**
     * The names the colour schemes read (ThemeColors). Each stands for the palette colour in the same
     * slot of the token themes in app.theme.tokens (swatchN there holds paletteColorN's value); the
     * names are the schemes' own, not descriptions of the hue.
     */
    val accent100 = paletteColor31
    val accent200 = paletteColor32
    val accent300 = paletteColor34
    val accent400 = paletteColor35
    val accent500 = paletteColor36
    val black = paletteColor24
    val darkAccent = paletteColor38
    val deepBackground = paletteColor14
    val gradientEnd = paletteColor6
    val gradientStart = paletteColor5
    val mutedSurface = paletteColor15
    val mutedSurfaceVariant = paletteColor16
    /**
     * The neutral names climb entries 45 to 53 in order, so alpha rises 00, 29, 66, 80, 80 over
     * RGB 000000 and then 29, 66, 99, CC over FFFFFF; neutral400 and neutral500 end up equal.
     */
    val neutral100 = paletteColor45
    val neutral200 = paletteColor46
    val neutral300 = paletteColor47
    val neutral400 = paletteColor48
    val neutral500 = paletteColor49
    val neutral600 = paletteColor50
    val neutral700 = paletteColor51
    val neutral800 = paletteColor52
    val neutral900 = paletteColor53
    val outline = paletteColor37
    val overlay = paletteColor18
    val primary100 = paletteColor1
    val primary200 = paletteColor2
    val primary300 = paletteColor3
    val primary400 = paletteColor4
    val secondary100 = paletteColor9
    val secondary200 = paletteColor10
    val secondary300 = paletteColor12
    val secondary400 = paletteColor13
    val secondaryText = paletteColor19
    /**
     * Status names use the translucent entries 40 to 44, whose alpha bytes are A3, B8, 80, C7 and
     * F5, so they are not ordered by opacity.
     */
    val status100 = paletteColor40
    val status200 = paletteColor41
    val status300 = paletteColor42
    val status400 = paletteColor43
    val status500 = paletteColor44
    val subtleText = paletteColor17
    val surface = paletteColor21
    val surfaceVariant = paletteColor20
    val tertiary100 = paletteColor25
    val tertiary200 = paletteColor27
    val tertiary300 = paletteColor28
    val tertiary400 = paletteColor30
    val white = paletteColor23
}
