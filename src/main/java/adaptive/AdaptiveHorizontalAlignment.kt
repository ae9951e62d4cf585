package adaptive

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * [compact] on compact-width windows, [expanded] on anything wider: the alignment form of
 * [adaptiveValue].
 */
@Composable
fun adaptiveHorizontalAlignment(compact: Alignment.Horizontal, expanded: Alignment.Horizontal): Alignment.Horizontal =
    adaptiveValue(compact, expanded)
