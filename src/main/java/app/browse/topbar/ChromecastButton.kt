/*
 * Builds a styled Chromecast button and passes the style, the state and the click handler on to
 * ChromecastComposeButton. The icon color comes from the theme, the background is a fixed
 * translucent gray, and the icon size and circular shape come from the caller.
 */
package app.browse.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import chromecast.ChromecastButtonStyle
import chromecast.ConnectionState
import chromecast.ChromecastComposeButton
import com.dortano.ui.core.compose.animatePlacement
import com.dortano.ui.design.Theme

@Composable
fun ChromecastButton(
    state: ConnectionState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isCircularIcon: Boolean = true,
    iconSize: Dp = 48.dp,
) {
    val iconColor = Theme.colorScheme.icon.primary
    // ARGB value with alpha byte 0x66 (102 of 255), so the gray is about 40% opaque.
    val backgroundColor = Color(0x66444444)
    val style = ChromecastButtonStyle(
        iconSize = iconSize,
        isCircularIcon = isCircularIcon,
        iconColor = iconColor,
        backgroundColor = backgroundColor,
    )
    // animatePlacement is added after the caller's modifier chain.
    val chromecastModifier = modifier.animatePlacement()
    ChromecastComposeButton(
        style = style,
        state = state,
        onClick = onClick,
        modifier = chromecastModifier,
    )
}
