package responsive

import androidx.compose.runtime.Composable

/**
 * Picks a value by the window's width class (in no file; written from its callers, the PDP hero's
 * title, cast and tune-in badge, which pick text styles with it): as [responsiveValue].
 */
@Composable
fun <T> select(compactSize: T, mediumSize: T, expandedSize: T = mediumSize): T =
    responsiveValue(compactSize, mediumSize, expandedSize)
