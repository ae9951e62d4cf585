package channelsui

import adaptive.LocalDimensions
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import responsive.grid.getWindowWidthSizeClass
import responsive.grid.rememberGridConfiguration

/** The channel guide's inset from the window edges: the responsive grid's margin for the window width. */
val horizontalContentPadding: Dp
    @Composable get() = horizontalMargin()

@Composable
fun horizontalMargin(): Dp = rememberGridConfiguration(getWindowWidthSizeClass()).horizontalMargin

/** The gap between neighbouring items of the guide: the theme's spacing for the window width. */
val itemSpacing: Dp
    @Composable get() = LocalDimensions.current.spacing
