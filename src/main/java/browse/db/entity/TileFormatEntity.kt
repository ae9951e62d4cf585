/*
 * Carries a tile's optional content id, credits start, event stage, availability and markers as a
 * kotlinx-serializable record.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
data class TileFormatEntity(
    val contentId: String?,
    val startOfCredits: Long?,
    val eventStage: String?,
    val availability: TileFormatAvailabilityEntity?,
    val markers: TileFormatMarkersEntity?,
)
