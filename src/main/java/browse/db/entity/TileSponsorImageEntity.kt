/*
 * Holds one sponsor image for a tile, linked to its sponsor by sponsorId and numbered by index.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Only the two ids and the index are non-null.
 */
@Instrumented
data class TileSponsorImageEntity(
    val tileId: String,

    val index: Int,

    val sponsorId: String,

    val type: String?,

    val url: String?,

    val area: String?,
)
