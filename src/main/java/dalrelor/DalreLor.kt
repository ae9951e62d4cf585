/*
 * Draws a circular icon button showing the mediaQuality drawable, tinted with contentColor over a
 * containerColor fill.
 */
package dalrelor

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds
import resources.drawablePainter
import shapes.CircleShape

@Composable
fun DalreLor(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = Theme.colors.foreground.primary,
    containerColor: Color = Color.i(),
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // The clip comes before the background, so the fill stays inside the circle.
    val buttonModifier = modifier.clip(CircleShape)

    Icon(
        modifier = buttonModifier.background(color = containerColor)
            .then(when (enabled) {
            // With a null onLongClick, long presses are not handled.
            true -> Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
            false -> Modifier
        }),
        painter = drawablePainter(DrawableResourceIds.mediaQuality),
        contentDescription = null,
        tint = contentColor,
    )
}
