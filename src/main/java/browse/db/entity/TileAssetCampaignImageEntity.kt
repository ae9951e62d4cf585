/*
 * Stores one campaign image keyed by tileId and index. Type is required; url and area may be null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileAssetCampaignImageEntity(
    val tileId: String,
    val index: Int,
    val type: String,
    val url: String?,
    val area: String?,
)
