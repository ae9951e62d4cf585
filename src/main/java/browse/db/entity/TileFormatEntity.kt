package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Every field is nullable, so a tile may carry any subset of these format details.
 */
@Instrumented
data class TileFormatEntity(
    val contentId: String?,
    val startOfCredits: Long?,
    val eventStage: String?,
    val availability: TileFormatAvailabilityEntity?,
    val markers: TileFormatMarkersEntity?,
)
