package tilelayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.layout
import responsive.responsiveValue
import kotlin.math.min

/**
 * What the tile layout adds to one element of a tile: the alignment line the element reports at
 * its bottom edge, so a grid or rail can align tiles on it.
 */
class TileDecoration(val alignmentLine: HorizontalAlignmentLine)

/** Bottom of the whole tile (image and text below it); several tiles in a row use the smallest. */
val tileColumnAlignmentLine = HorizontalAlignmentLine(::min)

/** Bottom of the tile's image area; several tiles in a row use the smallest. */
val tileContentAlignmentLine = HorizontalAlignmentLine(::min)

fun columnDecoration(): TileDecoration = TileDecoration(tileColumnAlignmentLine)

fun contentDecoration(): TileDecoration = TileDecoration(tileContentAlignmentLine)

/** Reports the decoration's alignment line at the element's bottom edge; the size is unchanged. */
fun Modifier.decorate(decoration: TileDecoration): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(placeable.width, placeable.height, mapOf(decoration.alignmentLine to placeable.height)) {
            placeable.place(0, 0)
        }
    }

/** Standard tiles take 8 grid columns on compact windows, 6 on medium and 4 on expanded. */
@Composable
fun tileGridColumnSpan(): Int = responsiveValue(8, 6, 4)
