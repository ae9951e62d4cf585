/*
 * Builds the app's text styles for Compose as getters that are recomputed on every read inside a
 * composition. Most named styles (display, heading, title, body, label) start from one private
 * base style and then copy in a SizeTokens font size, a SizeTokens line height and a weight from
 * the current font set. The base style takes its font family from LocalFontStyle and its color
 * from Theme's primary content color. A second group returns MaterialTheme.typography roles as
 * they are, and the disclaimer styles are aliases of body sizes. Nothing is stored, so every
 * result follows whatever LocalFontStyle, Theme and MaterialTheme provide where the getter is
 * read.
 */
package app.ui2

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.dortano.ui.design.Theme
import app.typography.LocalFontStyle

class Typography {

    /**
     * Marked read-only composable because it only reads a composition local and emits no groups,
     * which lets other read-only composables call it. Reading LocalFontStyle.current subscribes
     * the caller, so when a different font style is provided higher up, everything that used this
     * family recomposes.
     */
    val font: FontFamily
        @Composable
        @ReadOnlyComposable
        get() = LocalFontStyle.current.fontFamily

    /**
     * This is the base for every display, heading, title, body and label style below. Each of
     * those calls this getter again and copies over it, so a change to the family or color here
     * reaches all of them at once. Only fontFamily and color are set; every other attribute keeps
     * TextStyle's defaults unless a named style overrides it.
     */
    private val defaultTextStyle
        @Composable
        get() = TextStyle(fontFamily = font, color = Theme.colorScheme.content.primary)

    /** The base style above, for callers that fall back to it when no named style applies. */
    val defaultStyle: TextStyle
        /**
         * Returns the private base unchanged, so size, line height and weight stay unspecified for
         * text drawn with it.
         */
        @Composable
        get() = defaultTextStyle

    // region Display
    val displayL: TextStyle
        /**
         * Every sized style in this class follows this pattern: take the base style, then call
         * copy() with a font-size token, a line-height token and a weight from the font set that
         * LocalFontStyle currently provides. copy() returns a new TextStyle and leaves the base
         * untouched, so no style can affect another. fontSize and lineHeight take TextUnit, so
         * each SizeTokens entry used here must be a TextUnit, not a Dp.
         */
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen3Dp72,
                lineHeight = SizeTokens.dimen4Dp80,
                fontWeight = LocalFontStyle.current.fontSet().primary(),
            )

    val displayM: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen5Dp64,
                lineHeight = SizeTokens.dimen6Dp72,
                fontWeight = LocalFontStyle.current.fontSet().primary(),
            )

    val displayS: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen7Dp56,
                lineHeight = SizeTokens.dimen8Dp64,
                fontWeight = LocalFontStyle.current.fontSet().primary(),
            )
    // endregion Display

    // region Heading
    val headingXs: TextStyle
        /**
         * Headings are declared as Xs, S, M, L, Xl, then Xxs and Xxl. The getters are independent,
         * so this order has no effect, and all of them take the font set's primary weight.
         */
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen19Dp24,
                lineHeight = SizeTokens.dimen20Dp32,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val headingS: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen17Dp28,
                lineHeight = SizeTokens.dimen18Dp36,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val headingM: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen15Dp32,
                lineHeight = SizeTokens.dimen16Dp40,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val headingL: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen13Dp36,
                lineHeight = SizeTokens.dimen14Dp44,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val headingXl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen11Dp40,
                lineHeight = SizeTokens.dimen12Dp48,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val headingXxs: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen21Dp20,
                lineHeight = SizeTokens.dimen22Dp28,
                fontWeight = LocalFontStyle.current.fontSet().primary(),
            )

    val headingXxl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen9Dp48,
                lineHeight = SizeTokens.dimen10Dp56,
                fontWeight = LocalFontStyle.current.fontSet().primary(),
            )
    // endregion Heading

    // region Title
    val titleXs: TextStyle
        /**
         * Each title size has an Alt1 twin with its own size tokens and the alternate() weight
         * instead of primary(). Switching from titleXs to titleXsAlt1 therefore changes the weight
         * source as well as the tokens.
         */
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen39Dp16,
                lineHeight = SizeTokens.dimen40Dp24,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val titleXsAlt1: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen41Dp16,
                lineHeight = SizeTokens.dimen42Dp24,
                fontWeight = LocalFontStyle.current.fontSet().alternate()
            )

    val titleS: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen35Dp18,
                lineHeight = SizeTokens.dimen36Dp24,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val titleSAlt1: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen37Dp18,
                lineHeight = SizeTokens.dimen38Dp24,
                fontWeight = LocalFontStyle.current.fontSet().alternate()
            )

    val titleM: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen33Dp18,
                lineHeight = SizeTokens.dimen34Dp24,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val titleMAlt1: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen31Dp18,
                lineHeight = SizeTokens.dimen32Dp24,
                fontWeight = LocalFontStyle.current.fontSet().alternate()
            )

    val titleL: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen27Dp20,
                lineHeight = SizeTokens.dimen28Dp28,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val titleLAlt1: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen29Dp20,
                lineHeight = SizeTokens.dimen30Dp28,
                fontWeight = LocalFontStyle.current.fontSet().alternate()
            )

    val titleXl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen23Dp20,
                lineHeight = SizeTokens.dimen24Dp28,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val titleXlAlt1: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen25Dp20,
                lineHeight = SizeTokens.dimen26Dp28,
                fontWeight = LocalFontStyle.current.fontSet().alternate()
            )
    // endregion Title

    // region Body
    val bodyXs: TextStyle
        /**
         * Body styles are the only ones here weighted by fontSet().body(). The disclaimer styles
         * at the end alias bodyXs, bodyS and bodyM, so retuning these also changes the
         * disclaimers.
         */
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen53Dp8,
                lineHeight = SizeTokens.dimen54Dp12,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )

    val bodyS: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen51Dp10,
                lineHeight = SizeTokens.dimen52Dp16,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )

    val bodyM: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen49Dp12,
                lineHeight = SizeTokens.dimen50Dp16,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )

    val bodyL: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen47Dp14,
                lineHeight = SizeTokens.dimen48Dp20,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )

    val bodyXl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen45Dp16,
                lineHeight = SizeTokens.dimen46Dp24,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )

    val bodyXxl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen43Dp20,
                lineHeight = SizeTokens.dimen44Dp28,
                fontWeight = LocalFontStyle.current.fontSet().body()
            )
    // endregion Body

    // region Label
    val labelXxxs: TextStyle
        /**
         * Label styles take the primary weight, as the display and heading styles do. Each label's
         * size and line height come only from the two tokens its getter names.
         */
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen71Dp6,
                lineHeight = SizeTokens.dimen72Dp10,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelXxs: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen67Dp8,
                lineHeight = SizeTokens.dimen68Dp12,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelXs: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen65Dp10,
                lineHeight = SizeTokens.dimen66Dp16,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelS: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen63Dp12,
                lineHeight = SizeTokens.dimen64Dp16,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelM: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen61Dp14,
                lineHeight = SizeTokens.dimen62Dp20,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelL: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen59Dp16,
                lineHeight = SizeTokens.dimen60Dp24,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelXl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen57Dp18,
                lineHeight = SizeTokens.dimen56Dp28,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelXxl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen55Dp20,
                lineHeight = SizeTokens.dimen56Dp28,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )

    val labelXxxl: TextStyle
        @Composable
        get() = defaultTextStyle
            .copy(
                fontSize = SizeTokens.dimen69Dp7,
                lineHeight = SizeTokens.dimen70Dp12,
                fontWeight = LocalFontStyle.current.fontSet().primary()
            )
    // endregion Label

    // region Material roles
    /**
     * The Material type roles, as Theme installs them under MaterialTheme in the app's font family;
     * the Compose text styles that Text takes.
     */
    val displayLarge: TextStyle
        /**
         * Unlike the styles above, these do not pass through defaultTextStyle. They get neither
         * its content.primary color nor a fontSet weight unless MaterialTheme's own typography
         * carries them.
         */
        @Composable
        get() = MaterialTheme.typography.displayLarge

    val displayMedium: TextStyle
        @Composable
        get() = MaterialTheme.typography.displayMedium

    val displaySmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.displaySmall

    val headlineLarge: TextStyle
        @Composable
        get() = MaterialTheme.typography.headlineLarge

    val headlineMedium: TextStyle
        @Composable
        get() = MaterialTheme.typography.headlineMedium

    val headlineSmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.headlineSmall

    val titleLarge: TextStyle
        @Composable
        get() = MaterialTheme.typography.titleLarge

    val titleMedium: TextStyle
        @Composable
        get() = MaterialTheme.typography.titleMedium

    val titleSmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.titleSmall

    val bodyLarge: TextStyle
        @Composable
        get() = MaterialTheme.typography.bodyLarge

    val bodyMedium: TextStyle
        @Composable
        get() = MaterialTheme.typography.bodyMedium

    val bodySmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.bodySmall

    val labelLarge: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelLarge

    val labelMedium: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelMedium

    val labelSmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelSmall

    /**
     * The short role names resolve to Material's medium size of the role; caption and button follow
     * Material's own mapping of its earlier type scale (caption to bodySmall, button to labelLarge).
     */
    val title: TextStyle
        @Composable
        get() = MaterialTheme.typography.titleMedium

    val body: TextStyle
        @Composable
        get() = MaterialTheme.typography.bodyMedium

    val label: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelMedium

    val caption: TextStyle
        @Composable
        get() = MaterialTheme.typography.bodySmall

    /**
     * Tile badges: the label role's sizes, as the tune-in badge picks them (labelSmall on compact
     * layouts, label otherwise); badgeSmall is the compact one.
     */
    val badge: TextStyle
        /**
         * badge returns the same entry as label, and badgeSmall the same as labelSmall. A change
         * to either Material role therefore moves the matching badge with it.
         */
        @Composable
        get() = MaterialTheme.typography.labelMedium

    val badgeSmall: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelSmall

    /**
     * button and buttonCompact both read labelLarge, so they cannot differ unless one getter is
     * changed. buttonRegular is the only button variant that reads a different role.
     */
    val button: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelLarge

    /** The button style on compact windows: Material's button (labelLarge). */
    val buttonCompact: TextStyle
        @Composable
        get() = MaterialTheme.typography.labelLarge

    /** The button style on wider windows, one step up the scale: titleMedium. */
    val buttonRegular: TextStyle
        @Composable
        get() = MaterialTheme.typography.titleMedium
    // endregion Material roles

    // region Disclaimer
    /** The ad disclaimer's text on phone and compact widths (the small type one step down the body scale). */
    val disclaimer: TextStyle
        /**
         * Traced: disclaimer reads bodyS, which builds the base style and copies in dimen51Dp10,
         * dimen52Dp16 and fontSet().body(). Nothing is added on top, so any color or size meant
         * only for disclaimers has to be applied by the caller.
         */
        @Composable
        get() = bodyS

    /**
     * One body step below disclaimer: bodyXs where disclaimer uses bodyS.
     */
    val disclaimerSmall: TextStyle
        @Composable
        get() = bodyXs

    /** The ad disclaimer's text on expanded widths, one step up. */
    val disclaimerExpanded: TextStyle
        @Composable
        get() = bodyM

    /**
     * disclaimerSmallExpanded and disclaimer both resolve to bodyS, so on expanded widths the
     * small disclaimer looks the same as the regular compact one. Each expanded variant sits one
     * body step above its compact partner: bodyM over bodyS, and bodyS over bodyXs.
     */
    val disclaimerSmallExpanded: TextStyle
        @Composable
        get() = bodyS
    // endregion Disclaimer
}
