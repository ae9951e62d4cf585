package channelrow

import adaptive.LocalDimensions
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import channelsui.horizontalMargin

/**
 * The gap between the parts of a channel guide row (a section title and its divider, a programme
 * title and its lock icon): the theme's spacing for the window width (as GeneralChannelRow's
 * itemSpacing reads LocalDimensions).
 */
@Composable
fun itemSpacing(): Dp = LocalDimensions.current.spacing

/** The inset of a channel row's content from the guide's edge: the guide's horizontal margin. */
@Composable
fun contentPadding(): Dp = horizontalMargin()
