/*
 * Holds icon button colors and opacities. Every color from selectedIconColor down to
 * unselectedHoverIconColor is an alias chain that ends at ColorRole.OnSurfaceVariant.
 */
package designtokens

/**
 * Design tokens for IconButtons.
 */
public object IconButtonTokens {
    private val disabledIconColor = ColorRole.OnSurface
    private val disabledOpacity = 0.1f
    private val iconColor = ColorRole.OnSurfaceVariant
    private val pressedOpacity = 0.38f
    /**
     * Exposes iconColor publicly, so selected icons use ColorRole.OnSurfaceVariant.
     */
    public val selectedIconColor = iconColor
    public val disabledContainerOpacity = 0.38f
    /**
     * Each alias reads the one above it, so these declarations must stay in this order, and
     * changing iconColor changes the whole chain.
     */
    private val focusIconColor = selectedIconColor
    private val hoverIconColor = focusIconColor
    private val pressedIconColor = hoverIconColor
    private val selectedFocusIconColor = pressedIconColor
    private val selectedHoverIconColor = selectedFocusIconColor
    private val selectedPressedIconColor = selectedHoverIconColor
    private val unselectedFocusIconColor = selectedPressedIconColor
    private val unselectedHoverIconColor = unselectedFocusIconColor
}
