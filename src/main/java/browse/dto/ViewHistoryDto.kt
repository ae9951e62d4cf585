package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so an absent map or policy decodes as null rather than failing.
 */
@Serializable
@Instrumented
data class ViewHistoryDto(
    val tileOverlays: Map<String, ViewHistoryTileOverlayDto>?,
    val pdp: Map<String, ViewHistoryPdpDto>?,
    val refreshPolicy: PlaybackSourceRecord?,
)
