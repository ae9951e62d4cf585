package ui.tiles

import androidx.compose.ui.layout.HorizontalAlignmentLine
import tilelayout.tileColumnAlignmentLine
import tilelayout.tileContentAlignmentLine

/**
 * The line a grid or rail aligns tiles on first: the bottom of the whole tile, as TileScaffold
 * reports it (tilelayout.columnDecoration).
 */
fun primaryTileAlignment(): HorizontalAlignmentLine = tileColumnAlignmentLine

/**
 * The second line: the bottom of the tile's image area, as TileScaffold reports it
 * (tilelayout.contentDecoration).
 */
fun secondaryTileAlignment(): HorizontalAlignmentLine = tileContentAlignmentLine
