package pdp

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Style specification for a [PdpSocialShareComposableButton]
 *
 * The config allows you to set:
 * - [iconSize]: is a representative value of up to the border to which the icon will be fitted;
 * - [innerIconSize]: gives the ability to have a smaller icon inside, if the icon does not fit inside [iconSize] with its padding, it fills [iconSize] instead;
 * - [isCircularIcon]: to add a circle clip as background, default true;
 * - [backgroundColor]: optional background color, default null;
 *
 */
data class PdpSocialShareButtonStyle(
    val iconSize: Dp,
    val innerIconSize: Dp? = null,
    val isCircularIcon: Boolean = true,
    val backgroundColor: Color? = null
)
