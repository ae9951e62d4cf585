/*
 * Base for ComScore event factories. It holds mutable settings that callers assign before events
 * are made, and declares one event-building method for live assets and one for on-demand assets.
 */
package analytics.comscore

import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VodMetadata
import app.playout.PlayoutResponse

internal abstract class BaseComScoreEvent {
    var accountSegments: String? = null
    var feedType: String? = null
    var station: String? = null
    var customProperties: Map<String, Any>? = null
    var advertisingEnabled: Boolean? = null

    abstract fun createLiveEvent(assetMetadata: ProgrammeMetadata, playoutResponse: PlayoutResponse): ComScoreEvent

    abstract fun createVodEvent(assetMetadata: VodMetadata, playoutResponse: PlayoutResponse): ComScoreEvent
}
