package pdp.analytics

import app.analytics.AnalyticsEvent
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import tracking2.TrackingController

/**
 * Handles tracking of video playback events that occur on PDP.
 **/
class VideoPlaybackTracker(
    private val metricTracker: TrackingController
) {
    /**
     * Track when video start (PDP playback)
     *
     * @param videoMetadata The metadata related to the video being played.
     */
    fun trackVideoStart(videoMetadata: VideoMetaData) {
        // The trace starts before the event is built, so its duration includes the tracking call.
        Tracer.start(TraceEvent.PlayerEvent.Vst)
        // A missing id, title or asset type is sent as an empty string rather than null.
        val id = videoMetadata.id ?: ""
        val title = videoMetadata.title ?: ""
        val itemAssetType = videoMetadata.itemAssetType ?: ""
        val pdpHeroLoadEvent = AnalyticsEvent.PdpVstLoad(id, title, itemAssetType)

        metricTracker.startTracking(pdpHeroLoadEvent)
    }
}
