package navigation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.dortano.ui.core.compose.elements.ToolbarViewDimensions

/** The height of the top navigation bar: the app toolbar's height for the current screen size. */
@Composable
fun getTopNavHeight(): Dp = ToolbarViewDimensions.toolbarHeight
