/*
 * Forwards playback-session start-up data to a ConvivaTracker as custom events. It initializes the
 * tracker when a session is about to start. After that, each start-up milestone is turned into an
 * event name plus a JSON duration, and the gathered start-up times are sent as one event.
 * ConvivaTrackerImpl ignores events that arrive before initialize.
 */
package app.conviva2

import addon.ads.NoOpAddon
import app.analytics.json.durationToJson
import app.analytics.json.eventsToJson
import app.analytics.json.toEventType
import app.metadata.model.VideoMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import com.sky.core.player.addon.common.session.AddonName
import playback2.PlayerEvent

class ConvivaSessionAddon(
    private val convivaTracker: ConvivaTracker,
) : NoOpAddon() {

    /**
     * Returns null when the event maps to no event type, so those milestones are not tracked.
     */
    private fun toTrackingData(event: PlayerEvent): TrackingData? {
        return event.toEventType()?.let {
            TrackingData(
                name = it.convivaName,
                value = event.duration.durationToJson(),
            )
        }
    }

    override fun name(): String = AddonName.ConvivaEco.instanceName

    /**
     * Accepts every session, whatever the item, options or metadata.
     */
    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean = true

    /**
     * With ConvivaTrackerImpl, this throws if no app-level tracker exists.
     */
    override fun sessionWillStart(assetMetadata: VideoMetadata?) {
        convivaTracker.initialize()
    }

    override fun onStartupMilestone(milestone: PlayerEvent) {
        toTrackingData(milestone)
            ?.let { convivaTracker.trackCustomEvent(it.name, it.value) }
    }

    override fun onSessionVideoStartUpTimeGathered(
        times: List<VideoStartUpTime>,
    ) {
        // The times list is sent as one JSON payload rather than one event per entry.
        convivaTracker.trackCustomEvent(
            name = ConvivaEvent.VideoStartUpTime.convivaName,
            data = times.eventsToJson(),
        )
    }
}
