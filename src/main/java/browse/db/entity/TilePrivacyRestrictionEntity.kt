/*
 * Links one string value to a tile id at a given index.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TilePrivacyRestrictionEntity(
    val tileId: String,
    val index: Int,
    val value: String,
)
