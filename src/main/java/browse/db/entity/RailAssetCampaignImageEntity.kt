/*
 * Indexed image row for one page and rail, with optional url and area and the rail's start
 * instant.
 */
package browse.db.entity

import java.time.Instant

data class RailAssetCampaignImageEntity(
    val pageId: String,
    val railId: String,
    val index: Int,
    val type: String,
    val url: String?,
    val area: String?,
    val railStartsAt: Instant,
)
