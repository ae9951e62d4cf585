package adaptive

import androidx.compose.runtime.Composable
import responsive.grid.whenWindowWidthSizeClass

/**
 * [compact] on compact-width windows (phones in portrait), [expanded] on anything wider.
 */
@Composable
fun <T> adaptiveValue(compact: T, expanded: T): T =
    whenWindowWidthSizeClass(compact, expanded, expanded)

/**
 * [small] on compact-width windows, [large] on anything wider: the small/large form of [adaptiveValue]
 * that tile components use.
 */
@Composable
fun <T> responsive(small: T, large: T): T = adaptiveValue(small, large)
