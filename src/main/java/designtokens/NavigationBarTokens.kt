/*
 * Keeps navigation bar styling as a few base ColorRole, ShapeToken and TypographyToken references,
 * plus literal opacities and dp widths. Most other entries chain back to one of those bases. Each
 * val reads an earlier one, so the declarations must stay in order, and changing a base changes
 * every entry downstream of it.
 */
package designtokens

import androidx.compose.ui.unit.dp

/**
 * Color, opacity, size, shape and typography tokens; many entries alias earlier ones.
 */
internal object NavigationBarTokens {
    public val onSurfaceVariantColor = ColorRole.OnSurfaceVariant
    private val strokeWidth = 1.0.dp
    public val primaryColor = ColorRole.Primary
    public val surfaceContainerHighestColor = ColorRole.SurfaceContainerHighest
    public val cornerExtraSmallTopShape = ShapeToken.CornerExtraSmallTop
    public val onSurfaceColor = ColorRole.OnSurface
    private val disabledStrokeWidth = 1.0.dp
    public val disabledLabelOpacity = 0.38f
    /**
     * Starts the chain through disabledOnSurfaceColor, activeIndicatorColor, activeIconColor,
     * activeLabelColor, badgeColor, disabledIconColor, indicatorColorLarge, indicatorHeight and
     * tertiaryContainerColor. All of them resolve to ColorRole.OnSurface.
     */
    private val disabledColor = onSurfaceColor
    private val hoverOpacity = 0.04f
    public val disabledOnSurfaceColor = disabledColor
    public val disabledOpacity = 0.38f
    val activeIndicatorColor = disabledOnSurfaceColor
    public val activeIndicatorOpacity = 0.38f
    val activeIconColor = activeIndicatorColor
    val activeIconOpacity = 0.38f
    public val activeLabelColor = activeIconColor
    public val activeLabelOpacity = 0.38f
    public val badgeColor = activeLabelColor
    /**
     * Holds the same 0.38f literal as the opacity entries around it.
     */
    public val badgeSize = 0.38f
    public val errorColor = ColorRole.Error
    /**
     * errorContainerColor, errorIconColor, errorLabelColor, errorBadgeColor and errorHoverColor
     * all resolve to ColorRole.Error. Through errorHoverColor, so do inactiveIconColor,
     * onErrorContainerColor and inactiveIndicatorColor.
     */
    private val errorIndicatorColor = errorColor
    public val errorContainerColor = errorIndicatorColor
    private val disabledIndicatorColor = badgeColor
    private val errorIconColor = errorContainerColor
    /**
     * Feeds inactiveIconBaseColor, inactiveLabelColor, the secondary and tertiary entries,
     * labelTextColor, labelTextStyle, iconSize, itemHeight and all three label and icon selection
     * colors. All of these resolve to ColorRole.OnSurfaceVariant, so selected and unselected
     * labels match.
     */
    private val inactiveColor = onSurfaceVariantColor
    private val errorLabelColor = errorIconColor
    private val errorBadgeColor = errorLabelColor
    /**
     * A chain separate from errorColor: errorSupportingColor and errorFocusColor resolve to
     * ColorRole.OnErrorContainer, not ColorRole.Error.
     */
    private val errorTextColor = ColorRole.OnErrorContainer
    private val disabledIconColor = disabledIndicatorColor
    private val errorSupportingColor = errorTextColor
    private val inactiveIconBaseColor = inactiveColor
    private val errorHoverColor = errorBadgeColor
    private val errorFocusColor = errorSupportingColor
    public val indicatorColorLarge = disabledIconColor
    public val inactiveIconColor = errorHoverColor
    public val inactiveLabelColor = inactiveIconBaseColor
    public val onErrorContainerColor = inactiveIconColor
    public val inactiveIndicatorColor = onErrorContainerColor
    /**
     * Both primaryContainerColor and indicatorWidth resolve to ColorRole.Primary.
     */
    public val primaryContainerColor = primaryColor
    /**
     * The focused stroke is 2.0.dp, twice the 1.0.dp used for the default, disabled and hover
     * strokes.
     */
    private val focusedStrokeWidth = 2.0.dp
    public val indicatorHeight = indicatorColorLarge
    public val indicatorWidth = primaryContainerColor
    public val secondaryColor = inactiveLabelColor
    public val secondaryContainerColor = secondaryColor
    public val tertiaryColor = secondaryContainerColor
    private val disabledLargeIndicatorColor = indicatorHeight
    private val hoverStrokeWidth = 1.0.dp
    private val disabledContainerIndicatorColor = disabledLargeIndicatorColor
    private val tertiaryTextColor = tertiaryColor
    private val tertiaryIconColor = tertiaryTextColor
    private val tertiaryLabelColor = tertiaryIconColor
    private val tertiaryBadgeColor = tertiaryLabelColor
    public val tertiaryContainerColor = disabledContainerIndicatorColor
    private val bodyTypography = TypographyToken.BodyLarge
    public val labelTextColor = tertiaryBadgeColor
    public val labelTextStyle = labelTextColor
    public val iconSize = labelTextStyle
    public val itemHeight = iconSize
    /**
     * Resolves to TypographyToken.BodyLarge through bodyTypography.
     */
    private val labelTypography = bodyTypography
    public val iconColorSelected = itemHeight
    private val startIconSize = 24.0.dp
    public val labelColorSelected = iconColorSelected
    private val supportingTypography = TypographyToken.BodySmall
    public val labelColorUnselected = labelColorSelected
    private val endIconSize = 24.0.dp
}
