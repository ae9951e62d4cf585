package navigation.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The bottom navigation's sizes; written from its callers, as no file declares it: its height is the
 * 72 dp that the search screen's bottom spacer reserves for the same bar.
 */
object NavDimens {
    val height: Dp = 72.dp
}
