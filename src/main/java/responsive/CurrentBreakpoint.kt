package responsive

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import breakpoints.ResponsiveBreakpoints
import responsive.grid.getWindowWidthSizeClass

/*
 * The current window's breakpoint (in no file; written from its callers, the ad countdown
 * disclaimer): the Material width class the built responsive grid provides, compact for a phone,
 * medium and expanded for the large-screen widths.
 */
@Composable
fun currentBreakpoint(): ResponsiveBreakpoints =
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Expanded -> ResponsiveBreakpoints.WaterfallExpanded
        WindowWidthSizeClass.Medium -> ResponsiveBreakpoints.WaterfallCompact
        else -> ResponsiveBreakpoints.Mobile
    }
