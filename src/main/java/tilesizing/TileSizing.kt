package tilesizing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import responsive.grid.widthForColumns
import kotlin.math.sqrt

/** Width in pixels of a tile's image spanning [columnSpan] grid columns. */
@Composable
fun tileImageWidth(columnSpan: Int): Float =
    with(LocalDensity.current) { widthForColumns(columnSpan).toPx() }

/**
 * Ripple radius that reaches every corner of a tile's image area: half the diagonal of a box
 * [columnSpan] columns wide with the given width / height [aspectRatio].
 */
@Composable
fun tileRippleRadius(columnSpan: Int, aspectRatio: Float): Dp {
    val width = widthForColumns(columnSpan)
    val height = width / aspectRatio
    return Dp(sqrt(width.value * width.value + height.value * height.value) / 2f)
}
