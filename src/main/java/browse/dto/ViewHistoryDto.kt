/*
 * Internal serializable record of tile overlays and pdp entries keyed by string, plus a nullable
 * refresh policy.
 */
package browse.dto

import app.browse.tileoverlay.TileOverlayDto
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
internal data class ViewHistoryDto(
    val tileOverlays: Map<String, TileOverlayDto>?,
    val pdp: Map<String, PdpDto>?,
    val refreshPolicy: PlaybackSourceRecord?,
)
