package responsive

import androidx.compose.runtime.Composable

/**
 * Picks a value by the window's width class (in no file; written from its callers, the PDP hero's
 * title, cast and tune-in badge, which pick text styles with it): as [responsiveValue].
 */
@Composable
fun <T> select(compact: T, medium: T, expanded: T = medium): T = responsiveValue(compact, medium, expanded)
