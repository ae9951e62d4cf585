/*
 * Draws the fullscreen icon as a circular control whose content description comes from a localized
 * label, with optional tap and long-press handling.
 */
package app.fullscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
internal fun FullscreenButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = Theme.colorScheme.content.primary,
    containerColor: Color = Color.Transparent,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null
) {
    // Clipping comes before the background so the container colour fills only the circle, and the
    // clickable is added after both so its ripple is clipped too.
    Icon(
        painter = painterResource(DrawableResourceIds.FULLSCREEN_ON),
        contentDescription = formattedLabelComposable(LabelStringIds.fullscreenButtonAccessibilityLabel),
        modifier = modifier
            .clip(CircleShape)
            .background(containerColor)
            .let {
                // When disabled no click modifier is attached at all, so taps and long presses are
                // ignored; a null onLongClick leaves only taps handled.
                if (enabled) {
                    it.combinedClickable(
                        enabled = true,
                        onClick = onClick,
                        onLongClick = onLongClick
                    )
                } else {
                    it
                }
            },
        tint = contentColor
    )
}
