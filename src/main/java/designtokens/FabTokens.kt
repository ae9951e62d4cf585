/*
 * Groups FAB styling values as references to shared color, dimension and shape tokens, plus a
 * fixed 0.38f disabled container opacity and a literal 24.dp disabled icon size.
 */
package designtokens

import androidx.compose.ui.unit.dp

/**
 * Design tokens for FloatingActionButtons (FABs).
 */
internal object FabTokens {
    val containerColor = ColorRole.SurfaceContainerHighest
    /**
     * Elevation, icon size, large icon size and hover state layer opacity all read
     * DimensionTokens.standard, so changing that token moves all four.
     */
    val containerElevation = DimensionTokens.standard
    val containerShape = ShapeToken.CornerMedium
    val iconColor = ColorRole.SurfaceVariant
    val iconSize = DimensionTokens.standard
    val disabledContainerOpacity = 0.38f

    // Hover, focus, pressed FAB states:
    val focusStateLayerOpacity = DimensionTokens.compact
    val hoverStateLayerOpacity = DimensionTokens.standard
    val pressedElevation = DimensionTokens.emphasized

    private val disabledIconColor = ColorRole.Primary
    private val disabledIconSize = 24.dp
    private val primaryIconColor = ColorRole.Secondary
    val iconSizeLarge = DimensionTokens.standard
}
