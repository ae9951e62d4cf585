package adaptive

import androidx.compose.runtime.Composable
import responsive.grid.whenWindowWidthSizeClass

/**
 * [compact] on compact-width windows (phones in portrait), [expanded] on anything wider.
 */
@Composable
fun <T> adaptiveValue(compact: T, expanded: T): T =
    whenWindowWidthSizeClass(compact, expanded, expanded)
