/*
 * Draws the lock drawable as a tinted icon with an optional background, padding and a fixed test
 * tag.
 */
package playback.lockicon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

@Composable
fun LockIcon(
    modifier: Modifier = Modifier,
    useCustomColor: Boolean = true,
    customColor: Color = Theme.colorScheme.content.primary,
    backgroundColor: Color = Color.Transparent,
    padding: Dp = 0.dp,
) {
    val model = painterResource(DrawableResourceIds.actionLockLock)
    // When useCustomColor is false, the theme's disabled icon color is used and customColor is
    // ignored.
    val color = if (useCustomColor) customColor else Theme.colorScheme.icon.disabled
    // The background comes before padding in the modifier chain, so it fills the padded area
    // around the glyph. The lock_icon tag lets UI tests find the icon.
    Icon(
        painter = model,
        contentDescription = "",
        modifier = modifier
            .background(
                color = backgroundColor,
            )
            .padding(padding)
            .testTag("lock_icon"),
        tint = color,
    )
}
