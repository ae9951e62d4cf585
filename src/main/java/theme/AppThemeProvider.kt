/*
 * Assembles the single default AppTheme from the AppColors palette. It groups color roles for
 * screens, buttons, cards, chips, text inputs, toggles and elevated surfaces, with the shadow
 * colors nested inside the elevation group. LocalTheme returns this value wherever no theme is
 * provided higher in the composition, so a change here reaches every reader that has no provider
 * above it. Because it is a top-level val, it is built once, and reading AppColors initializes
 * that object first.
 */
package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Roles take either a Color or a Brush. outline and outlineVariant5 are one-color SolidColor
 * brushes, while surfaceVariant2, surfaceContainer, the card brush and the input backgrounds use
 * gradients. Translucent roles keep the RGB of a palette entry and set a new alpha. For example,
 * primary is black at 0.80, about 204 of 255, and the input indicator is gray600 at 0.48, about
 * 122. The listOf form spaces surfaceContainer's two stops evenly from top to bottom. Many roles
 * share one entry, so editing an AppColors value changes all of them.
 */
val defaultTheme = AppTheme(
    screen = AppTheme.ScreenColors(
        background         = AppColors.black,
        onBackground       = AppColors.gray100,
        surface            = AppColors.gray900,
        surfaceVariant     = AppColors.gray800,
        outline        = SolidColor(AppColors.orange100),
        outlineVariant = AppColors.white,
        outlineVariant2 = AppColors.black,
        surfaceVariant2           = AppColors.orangeGradient,
        surfaceDim      = AppColors.orange100,
        surfaceBright = AppColors.teal,
        surfaceContainerLowest = AppColors.pink,
        surfaceContainerLow = AppColors.blue,
        primary     = AppColors.black.copy(alpha = 0.80f),
        primaryContainer = AppColors.black.copy(alpha = 0.90f),
        primaryFixed = AppColors.black.copy(alpha = 0.25f),
        secondary = AppColors.yellow,
        outlineVariant3 = AppColors.blue,
        outlineVariant4 = AppColors.blue,
        outlineVariant5 = SolidColor(Color.Transparent),
        surfaceVariant3 = Color.Transparent,
        surfaceContainer = Brush.verticalGradient( listOf(AppColors.gray800, Color(0xFF3A3938)))
    ),
    button = AppTheme.ButtonColors(
        containerColor           = AppColors.white,
        contentColor             = AppColors.black,
        secondaryContainerColor  = AppColors.gray400,
        tertiaryContainerColor   = AppColors.gray600,
        specialContainerColor    = AppColors.indigo,
        tapAnimationContainerColor = AppColors.teal,
        tapAnimationContentColor = AppColors.amber,
        secondaryContentColor = AppColors.red,
        tertiaryContentColor = AppColors.orange100,
        specialContentColor = AppColors.white,
        tapAnimationContainerAlpha = AppColors.white.copy(alpha = 0.6f),
        tapAnimationContentAlpha = AppColors.white.copy(alpha = 0.8f),
        disabledContainerColor = AppColors.black,
        disabledContentColor = AppColors.black,
        surfaceVariantColor = AppColors.white.copy(alpha = 0.16f),
        surfaceVariantAlpha = AppColors.orange100,
        surfaceVariantContainerColor = AppColors.black,
        surfaceVariantContentColor = AppColors.white,
        surfaceVariantIconColor = AppColors.white
    ),
    card = AppTheme.CardColors(
        gradientBrush = AppColors.orangeGradient,
        defaultColor = AppColors.green700,
        cloudySurfaceVariantColor = AppColors.orange100,
        cloudyContainerColor = AppColors.white.copy(alpha = 0.16f),
        cloudySurfaceVariantAlpha = AppColors.gray300,
        cloudySurfaceVariantContainerColor = AppColors.gray700
    ),
    chip = AppTheme.ChipColors(
        selectedContainerColor = AppColors.green700,
        unselectedContainerColor = AppColors.green900,
        selectedContentColor = AppColors.cyan,
        unselectedContentColor = AppColors.green800,
        selectedOutlinedColor = AppColors.orange100
    ),
    input = AppTheme.InputColors(
        gradientBackground = AppColors.orangeGradient,
        edittextBackground = AppColors.orange100,
        cursor  = AppColors.gray600.copy(alpha = 0.2f),
        textColor  = AppColors.gray200,
        indicator = AppColors.gray600.copy(alpha = 0.48f),
        disabledIndicator = AppColors.gray600.copy(alpha = 0.48f),
        placeholder = AppColors.gray300,
        disabledText = AppColors.gray800.copy(alpha = 0.4f),
        labelText  = AppColors.gray800.copy(alpha = 0.6f),
        selectControlGradientBackground = AppColors.lightGradient,
        selectControlEditTextBackground = AppColors.white,
        selectControlGradientFocusedBackground = AppColors.darkGradient,
        selectControlTextColor = AppColors.black.copy(alpha = 0.64f),
        selectControlIndicatorColor = AppColors.gray600.copy(alpha = 0.08f),
        selectControlCursorColor = AppColors.orange100
    ),
    toggle = AppTheme.ToggleColors(
        checkedThumbColor = AppColors.lightOrange,
        checkedTrackColor = AppColors.gray700,
        checkedBorderColor = AppColors.white,
        uncheckedThumbColor = AppColors.lightOrange,
        uncheckedTrackColor = AppColors.white,
        uncheckedBorderColor = AppColors.white.copy(alpha = 0.3f),
        uncheckedIconColor = AppColors.white.copy(alpha = 0.5f),
        checkIconColor = AppColors.white
    ),
    elevation = AppTheme.ElevationStyle(
        titleTextColor = AppColors.black, disclaimerTextColor = AppColors.black, scrimColor = AppColors.black, alertDialogContainerColor = AppColors.black, headingTextDialogColor = AppColors.white, descriptionTextDialogColor = AppColors.orange100, textDialogColor = AppColors.black, textDialogContainerColor = AppColors.orange100, textDialogSurfaceVariantColor = AppColors.gray300,
        containerColor = AppColors.gray300, primaryContentColor = AppColors.gray100, secondaryContentColor = AppColors.gray100, titleContentColor = AppColors.gray900, subtitleContentColor = AppColors.white, iconTintColor = AppColors.gray400,
        pickerContainerColor = AppColors.white, weekDayContentColor = AppColors.gray600, calenderIconColor = AppColors.gray300, weekContainerLowColor = AppColors.gray100,
        shadow = AppTheme.ShadowStyle(ambientColor = AppColors.white, spotColor = AppColors.white, primaryButtonColor = AppColors.gray200, ghostColor = AppColors.black, subtleEffectColor = AppColors.gray600, activeEffectColor =  AppColors.gray500, textStrokeColor = AppColors.gray400, lightEffectColor = AppColors.lightBlue)
    )
)
