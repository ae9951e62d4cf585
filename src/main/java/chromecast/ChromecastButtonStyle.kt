/*
 * Groups the size, colour and shape settings passed to ChromecastComposeButton to draw its
 * animated cast icon.
 */
package chromecast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class ChromecastButtonStyle(
    val iconSize: Dp,
    val innerIconSize: Dp? = null,
    val isCircularIcon: Boolean = true,
    val iconColor: Color = Color.White,
    val backgroundColor: Color? = null,
    val padding: Dp? = null,
    val isEnabled: Boolean = true,
)
