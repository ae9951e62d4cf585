/*
 * Declares the contract for reporting trailer playback events, which PlaybackStartAnalyticsTracker
 * implements.
 */
package pdp.analytics

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.analytics.event.PdpAnalyticsEvent
import kotlin.time.Duration

interface PlaybackStartListener {
    /**
     * Every argument except the event type may be null.
     */
    fun trackPlaybackStart(
        type: PdpAnalyticsEvent.TrailerStatus.TrailerEventType,
        asset: CollectionAssetUiModel?,
        atomAsset: ItemBasicDetails?,
        playbackDuration: Duration?,
    )
}
