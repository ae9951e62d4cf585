package device

import androidx.compose.runtime.Composable
import responsive.responsiveValue
import screen.ScreenSize

/** The window's size by its width size class (responsiveValue's compact, medium, expanded). */
@Composable
fun getScreenSize(): ScreenSize = responsiveValue(ScreenSize.compact, ScreenSize.tablet, ScreenSize.wide)
