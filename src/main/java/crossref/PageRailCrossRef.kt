/*
 * Links a rail to a page at a position, with a start instant.
 */
package crossref

import java.time.Instant

data class PageRailCrossRef(
    val pageId: String,
    val railId: String,
    val railIndex: Int,
    val railStartsAt: Instant = Instant.EPOCH
)
