package responsive

import androidx.compose.runtime.Composable
import responsive.grid.whenWindowHeightSizeClass
import responsive.grid.whenWindowWidthSizeClass as gridWhenWindowWidthSizeClass

/**
 * Picks a value by the window's width size class: [compact] for compact widths, [medium] for
 * medium widths and [expanded] (by default the medium value) for wider windows.
 */
@Composable
fun <T> responsiveValue(compact: T, medium: T, expanded: T = medium): T =
    gridWhenWindowWidthSizeClass(compact, medium, expanded)

/** Same choice as [responsiveValue], under the name some callers use. */
@Composable
fun <T> whenWindowWidthSizeClass(compact: T, medium: T, expanded: T = medium): T =
    gridWhenWindowWidthSizeClass(compact, medium, expanded)

/**
 * Picks by the window's height size class: [compact] for a compact (short) window, [other] for
 * taller ones.
 */
@Composable
fun <T> sizeClassValue(compact: T, other: T): T = whenWindowHeightSizeClass(compact, other)
