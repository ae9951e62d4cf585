/*
 * Same fields as the rail-tile link, kept as a separate lookahead record.
 */
package crossref

import java.time.Instant

data class RailTileLookaheadsCrossRef(
    val railId: String,
    val pageId: String,
    val tileId: String,
    val tileIndex: Int,
    val railStartsAt: Instant
)
