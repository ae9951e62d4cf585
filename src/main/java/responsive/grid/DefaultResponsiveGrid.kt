/*
 * Builds a 24-column grid for the current window width. Margins and gutters are picked by width
 * size class and then passed to the general rememberGridConfiguration.
 */
package responsive.grid

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp

@Composable
fun rememberGridConfiguration(widthSizeClass: WindowWidthSizeClass): GridConfiguration {
    val density = LocalDensity.current
    // The window container's pixel width is converted to Dp at the current density.
    val windowWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }
    val margin = when (widthSizeClass) {
        WindowWidthSizeClass.Compact -> 16.dp
        WindowWidthSizeClass.Medium -> 32.dp
        else -> 34.dp
    }
    val gutter = when (widthSizeClass) {
        WindowWidthSizeClass.Compact -> 8.dp
        WindowWidthSizeClass.Medium -> 16.dp
        else -> 16.dp
    }

    // For a 360dp Compact window, each column is (360 - 32 - 8 × 23) / 24 = 6dp wide.
    return rememberGridConfiguration(
        totalWidth = windowWidth,
        horizontalMargin = margin,
        gutterWidth = gutter,
        totalColumns = 24,
    )
}
