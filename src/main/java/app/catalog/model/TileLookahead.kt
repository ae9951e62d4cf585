/*
 * Associates an id with lookahead information for a tile.
 */
package app.catalog.model

data class TileLookahead(
    val id: String,
    val tileInfo: TileLookaheadInfo
)
