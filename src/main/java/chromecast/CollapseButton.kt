/*
 * Renders the collapse icon as a clickable icon that handles a tap and an optional long press,
 * tinted by default with the theme's primary foreground colour.
 */
package chromecast

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds
import painters.loadPainter
import shapes.iconShape

@Composable
internal fun collapseButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = Theme.colorScheme.foreground.primary,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = { },
    onLongClick: (() -> Unit)? = null
) {
    Icon(
        painter = loadPainter(DrawableResourceIds.collapseIcon),
        contentDescription = null,
        modifier = modifier
            .clip(shape = iconShape)
            .background(backgroundColor)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
                enabled = enabled
            ),
        tint = tint
    )
}
