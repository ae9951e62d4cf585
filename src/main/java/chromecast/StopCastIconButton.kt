/*
 * Draws the stop-cast icon as a clickable image, with the same clip, background and click wiring
 * as collapseButton.
 */
package chromecast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import chromecastresources.IconResources
import painters.loadPainter
import shapes.iconShape

@Composable
internal fun stopCastIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = { },
    onLongClick: (() -> Unit)? = null
) {
    // Image, unlike the Icon in collapseButton, applies no tint here, so the icon keeps its own
    // colours and takes no tint parameter.
    Image(
        painter = loadPainter(IconResources.stopCast),
        contentDescription = null,
        modifier = modifier
            .clip(shape = iconShape)
            .background(backgroundColor)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
                enabled = enabled
            )
    )
}
