/*
 * Indexed string value for one rail and page, stamped with the rail's start instant.
 */
package browse.db.entity

import java.time.Instant

data class RailContentSegmentEntity(
    val railId: String,
    val pageId: String,
    val index: Int,
    val value: String,
    val railStartsAt: Instant
)
