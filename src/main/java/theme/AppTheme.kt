package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * The app's colour theme, grouped by the surfaces it paints; [defaultTheme] is the built-in one.
 * Fields built from gradients or solid-colour brushes are [Brush], the rest plain [Color].
 */
data class AppTheme(
    val screen: ScreenColors,
    val button: ButtonColors,
    val card: CardColors,
    val chip: ChipColors,
    val input: InputColors,
    val toggle: ToggleColors,
    val elevation: ElevationStyle,
) {
    /**
     * Material's key colours, read from the screen group: the accent as primary, the screen's
     * secondary, and the red the palette keeps for errors.
     */
    val core: CoreColors get() = CoreColors(screen.surfaceDim, screen.secondary, screen.surfaceContainerLowest)

    /** The screen background, and the cards drawn on it. */
    val background: BackgroundColors get() = BackgroundColors(screen.background, card.defaultColor)

    /** Text and icons drawn on the screen background. */
    val content: ContentColors get() = ContentColors(screen.onBackground)

    /**
     * Text on the screen background: the primary is the content colour; the secondary is the
     * secondary content colour of the elevation style.
     */
    val text: TextColors get() = TextColors(screen.onBackground, elevation.secondaryContentColor)

    /** The screen's surfaces: the screen itself in the background colour, its top bar in the surface colour. */
    val surface: SurfaceColors get() = SurfaceColors(screen.background, screen.surface)

    /** The accent, the colour [core] gives Material as its primary. */
    val accent: AccentColors get() = AccentColors(core.primary)

    /** Links are drawn in the accent. */
    val hyperlink: HyperlinkColors get() = HyperlinkColors(core.primary)

    /**
     * Icons drawn on the screen background: primary and active in the content colour, disabled in
     * the buttons' disabled content colour.
     */
    val icon: IconColors get() = IconColors(screen.onBackground, button.disabledContentColor, screen.onBackground)

    /**
     * The bottom tab bar's icon tints: the selected tab in the screen's content colour, the others in
     * the secondary content colour, and a tab that can't be used in the disabled button colour.
     */
    val tabBar: TabBarColors get() = TabBarColors(screen.onBackground, elevation.secondaryContentColor, button.disabledContentColor)

    /**
     * The palette names the pin and profile screens read: content on the background is the screen's
     * content colour, and the outline of what is active (pin underlines, entered digits) is the accent.
     */
    val palette: PaletteColors get() = PaletteColors(screen.onBackground, accent.primary)

    /** A header bar: the surface it sits on and the text drawn on it. */
    val header: HeaderColors get() = HeaderColors(screen.surface, screen.onBackground)

    /**
     * The background gradient of the avatar rail, from the top down: the lightest surface, the
     * surface, then the screen background it fades into.
     */
    val gradient: GradientColors get() = GradientColors(screen.surfaceVariant, screen.surface, screen.background)

    /** Neutral dialogs (the recent-search removal dialog): the surface they sit on and the content drawn on it. */
    val neutral: NeutralColors get() = NeutralColors(screen.surface, screen.onBackground)

    /** The ad break countdown: its progress track, the progress drawn over it, and its seconds. */
    val countDown: CountDownColors get() = CountDownColors(elevation.secondaryContentColor, core.primary, screen.onBackground)

    data class CoreColors(val primary: Color, val secondary: Color, val error: Color)

    data class BackgroundColors(val primary: Color, val card: Color)

    data class ContentColors(val primary: Color) {
        /** Content on a surface is drawn in the same content colour. */
        val onSurface: Color get() = primary
    }

    data class TextColors(val primary: Color, val secondary: Color)

    data class SurfaceColors(val screen: Color, val topBar: Color) {
        /** A button drawn over the screen (the PDP's sound button) takes the top bar's surface. */
        val buttonBackground: Color get() = topBar
    }

    data class AccentColors(val primary: Color) {
        /** The accent as a brush, for shapes drawn with one (indicators, progress rings). */
        val brush: Brush get() = SolidColor(primary)
    }

    data class HyperlinkColors(val primary: Color)

    data class CountDownColors(val track: Color, val indicator: Color, val text: Color)

    data class IconColors(val primary: Color, val disabled: Color, val active: Color)

    data class PaletteColors(val onBackground: Color, val outline: Color)

    data class HeaderColors(val background: Color, val text: Color)

    data class GradientColors(val primary: Color, val secondary: Color, val tertiary: Color)

    data class TabBarColors(val selectedContent: Color, val unselectedContent: Color, val disabledContent: Color)

    data class ScreenColors(
        val background: Color,
        val onBackground: Color,
        val surface: Color,
        val surfaceVariant: Color,
        val outline: Brush,
        val outlineVariant: Color,
        val outlineVariant2: Color,
        val surfaceVariant2: Brush,
        val surfaceDim: Color,
        val surfaceBright: Color,
        val surfaceContainerLowest: Color,
        val surfaceContainerLow: Color,
        val primary: Color,
        val primaryContainer: Color,
        val primaryFixed: Color,
        val secondary: Color,
        val outlineVariant3: Color,
        val outlineVariant4: Color,
        val outlineVariant5: Brush,
        val surfaceVariant3: Color,
        val surfaceContainer: Brush,
    )

    data class ButtonColors(
        val containerColor: Color,
        val contentColor: Color,
        val secondaryContainerColor: Color,
        val tertiaryContainerColor: Color,
        val specialContainerColor: Color,
        val tapAnimationContainerColor: Color,
        val tapAnimationContentColor: Color,
        val secondaryContentColor: Color,
        val tertiaryContentColor: Color,
        val specialContentColor: Color,
        val tapAnimationContainerAlpha: Color,
        val tapAnimationContentAlpha: Color,
        val disabledContainerColor: Color,
        val disabledContentColor: Color,
        val surfaceVariantColor: Color,
        val surfaceVariantAlpha: Color,
        val surfaceVariantContainerColor: Color,
        val surfaceVariantContentColor: Color,
        val surfaceVariantIconColor: Color,
    )

    data class CardColors(
        val gradientBrush: Brush,
        val defaultColor: Color,
        val cloudySurfaceVariantColor: Color,
        val cloudyContainerColor: Color,
        val cloudySurfaceVariantAlpha: Color,
        val cloudySurfaceVariantContainerColor: Color,
    )

    data class ChipColors(
        val selectedContainerColor: Color,
        val unselectedContainerColor: Color,
        val selectedContentColor: Color,
        val unselectedContentColor: Color,
        val selectedOutlinedColor: Color,
    )

    data class InputColors(
        val gradientBackground: Brush,
        val edittextBackground: Color,
        val cursor: Color,
        val textColor: Color,
        val indicator: Color,
        val disabledIndicator: Color,
        val placeholder: Color,
        val disabledText: Color,
        val labelText: Color,
        val selectControlGradientBackground: Brush,
        val selectControlEditTextBackground: Color,
        val selectControlGradientFocusedBackground: Brush,
        val selectControlTextColor: Color,
        val selectControlIndicatorColor: Color,
        val selectControlCursorColor: Color,
    )

    data class ToggleColors(
        val checkedThumbColor: Color,
        val checkedTrackColor: Color,
        val checkedBorderColor: Color,
        val uncheckedThumbColor: Color,
        val uncheckedTrackColor: Color,
        val uncheckedBorderColor: Color,
        val uncheckedIconColor: Color,
        val checkIconColor: Color,
    )

    data class ElevationStyle(
        val titleTextColor: Color,
        val disclaimerTextColor: Color,
        val scrimColor: Color,
        val alertDialogContainerColor: Color,
        val headingTextDialogColor: Color,
        val descriptionTextDialogColor: Color,
        val textDialogColor: Color,
        val textDialogContainerColor: Color,
        val textDialogSurfaceVariantColor: Color,
        val containerColor: Color,
        val primaryContentColor: Color,
        val secondaryContentColor: Color,
        val titleContentColor: Color,
        val subtitleContentColor: Color,
        val iconTintColor: Color,
        val pickerContainerColor: Color,
        val weekDayContentColor: Color,
        val calenderIconColor: Color,
        val weekContainerLowColor: Color,
        val shadow: ShadowStyle,
    )

    data class ShadowStyle(
        val ambientColor: Color,
        val spotColor: Color,
        val primaryButtonColor: Color,
        val ghostColor: Color,
        val subtleEffectColor: Color,
        val activeEffectColor: Color,
        val textStrokeColor: Color,
        val lightEffectColor: Color,
    )

    data class NeutralColors(val container: Color, val content: Color)
}
