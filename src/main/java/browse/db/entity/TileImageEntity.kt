/*
 * Describes one image of a tile, identified by tile id, index and required type, with optional
 * URL, area settings, render hint and types used.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileImageEntity(
    val tileId: String,
    val index: Int,
    val type: String,
    val url: String?,
    val area: String?,
    val areaOption: String?,
    val renderHint: RenderHintEntity?,
    val typesUsed: List<String>?,
)
