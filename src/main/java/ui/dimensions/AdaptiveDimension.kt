package ui.dimensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp

/** A size picked for the window's width class. */
data class AdaptiveDimension(val size: Dp)

/**
 * The size for the current window width: [compact] below 600dp, [medium] below 840dp, else
 * [expanded] (the window size classes' breakpoints).
 */
@Composable
fun adaptiveDimension(compact: Dp, medium: Dp, expanded: Dp): AdaptiveDimension {
    val widthDp = LocalConfiguration.current.screenWidthDp
    return AdaptiveDimension(
        when {
            widthDp < 600 -> compact
            widthDp < 840 -> medium
            else -> expanded
        }
    )
}
