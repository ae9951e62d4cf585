package windowsize

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import responsive.grid.getWindowWidthSizeClass

/*
 * The window's width class as the compose screens read it (in no file; written from its callers,
 * the PDP's CTAs and content area and the download quality picker, which compare it with the
 * Material width classes): the class the built responsive grid provides.
 */

/** The current window's width size class. */
@Composable
fun currentWindowSize(): WindowWidthSizeClass = getWindowWidthSizeClass()

/** Whether this width class is [breakpoint] or wider. */
fun WindowWidthSizeClass.isAtLeast(breakpoint: WindowWidthSizeClass): Boolean = this >= breakpoint
