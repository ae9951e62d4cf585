/*
 * Links a tile to a rail and page, with its index there.
 */
package crossref

import java.time.Instant

data class RailTileCrossRef(
    val railId: String,
    val pageId: String,
    val tileId: String,
    val tileIndex: Int,
    val railStartsAt: Instant
)
