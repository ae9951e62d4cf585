package playback.analytics

import com.dortano.analytics.api.AnalyticsListener

/**
 * A class responsible for tracking the playback origin based on the provided session item.
 *
 * The session item's playback origin is converted into an analytics event. If the conversion
 * is successful, the event is tracked via the provided [AnalyticsListener].
 *
 * @property analytics An [AnalyticsListener] instance used to send events.
 */
class PlaybackOriginTracker(private val analytics: AnalyticsListener) :
    DebugEventListener {

    /**
     * Tracks the playback origin of the session item in [params].
     *
     * The session item is converted into a [NotificationEvent.TalviTiaExceeded] event, which
     * is then forwarded to the analytics listener.
     *
     * @param params The engine operation details holding the session item.
     */
    override fun invoke(params: DebugEventListener.EngineOperation) {
        // Nothing is sent when the session item's origin maps to null, so unmapped origins are
        // dropped without any event.
        params.sessionItem.toAnalyticsOrigin()?.let {
            analytics.onEvent(it)
        }
    }

}
