package adaptive

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout dimensions that depend on the window width: the spacing between and around elements.
 */
class Dimensions(val spacing: Dp)

/** Theme provides the dimensions for the current window width; compact ones without a provider. */
val LocalDimensions: ProvidableCompositionLocal<Dimensions> =
    staticCompositionLocalOf { dimensionsFor(WindowWidthSizeClass.Compact) }

/** Compact windows space elements 8.dp apart, wider ones 16.dp. */
fun dimensionsFor(widthSizeClass: WindowWidthSizeClass): Dimensions =
    if (widthSizeClass == WindowWidthSizeClass.Compact) Dimensions(spacing = 8.dp) else Dimensions(spacing = 16.dp)
