/*
 * Draws a thin, full-width linear progress bar with rounded corners. Because the track is
 * transparent, the gap is zero and the stop indicator is empty, only the filled part shows, in the
 * given color.
 */
package app.player.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/***
 * PDP progress bar component.
 */
@Suppress("MagicNumber")
@Composable
internal fun ProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = defaultProgressColor
) {
    val progressBarBackgroundColor = Color.Transparent
    LinearProgressIndicator(
        {
            // A NaN progress is drawn as 0, an empty bar; every other value passes through
            // unchanged.
            progress.takeUnless { it.isNaN() } ?: 0f
        },
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(5.dp)),
        color = color,
        trackColor = progressBarBackgroundColor,
        gapSize = 0.dp,
        drawStopIndicator = {}
    )
}
