/*
 * Draws a live indicator for a collection tile, using a small red dot on expanded layouts and the
 * full live badge otherwise. Both variants get the same offset, derived from size only when
 * rotated.
 */
package synetra

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin
import responsive.responsiveValue
import tile.livebadge.BralaFenLiveBadge

@Composable
fun CollectionDynamicLiveBadge(
    size: Dp,
    modifier: Modifier = Modifier,
    rotated: Boolean = false
) {
    val dotSize = size / 2
    // With size 24.dp, dotSize is 12.dp and both translations are 12 × 0.707 ≈ 8.49.dp.
    val angle = Math.toRadians(45.0)
    // Places the badge on the tile's circular edge at 45 degrees when rotated
    val translationX = if (rotated) dotSize * sin(angle).toFloat() else 0.dp
    val translationY = if (rotated) dotSize * cos(angle).toFloat() else 0.dp

    // Only the expanded size class gets the red dot, while compact and medium use the full badge.
    if (responsiveValue(compact = false, medium = false, expanded = true)) {
        RedDotBadge(
            translationX = translationX,
            translationY = translationY,
            modifier = modifier,
        )
    } else {
        LiveBadge(
            translationX = translationX,
            translationY = translationY,
            modifier = modifier,
        )
    }
}

@Composable
private fun RedDotBadge(
    translationX: Dp,
    translationY: Dp,
    modifier: Modifier = Modifier
) {
    // The dot is a fixed 8.dp whatever size is passed. Y is negated because a positive Compose
    // offset moves content down, so the dot shifts up.
    Badge(
        modifier = modifier
            .size(8.dp)
            .offset(translationX, -translationY)
            .clip(CircleShape),
        containerColor = Color.Red,
    )
}

@Composable
private fun LiveBadge(
    translationX: Dp,
    translationY: Dp,
    modifier: Modifier = Modifier
) {
    // The box only applies the shared offset, and the badge's own size is not set from size.
    Box(
        modifier = modifier
            .offset(translationX, -translationY),
    ) {
        BralaFenLiveBadge()
    }
}
