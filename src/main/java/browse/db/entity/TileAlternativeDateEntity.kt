/*
 * Holds one alternative date value and its date type for a tile, keyed by tile id and index.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileAlternativeDateEntity(
    val tileId: String,

    val index: Int,

    val value: String?,

    val dateType: String?,

    val type: String?,
)
