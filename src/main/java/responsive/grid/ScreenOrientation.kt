/*
 * Picks one of two values by the current configuration's orientation. Any other orientation value,
 * such as undefined, yields default, which itself falls back to portrait.
 */
package responsive.grid

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun <T> whenOrientation(
    portrait: T,
    landscape: T,
    default: T = portrait,
): T {
    val configuration = LocalConfiguration.current
    return when (configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> portrait
        Configuration.ORIENTATION_LANDSCAPE -> landscape
        else -> default
    }
}
