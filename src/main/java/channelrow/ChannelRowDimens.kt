package channelrow

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import responsive.responsiveValue

/**
 * The gap between the parts of a channel guide row (a section title and its divider, a programme
 * title and its lock icon): wider on larger windows.
 */
@Composable
fun itemSpacing(): Dp = responsiveValue(8.dp, 12.dp)
