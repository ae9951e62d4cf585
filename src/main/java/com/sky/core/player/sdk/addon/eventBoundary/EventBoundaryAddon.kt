/*
 * Connects a player session to an EventBoundaryDetector, and takes part only in Linear sessions.
 * Ad break start and end pause and resume the detector. A session error, kill or end after content
 * stops it. Playback time and the "text" tag of timed metadata are passed on. When a playout
 * response arrives, the addon registers itself as the detector's callback, but its own
 * onEventDataReceived and onRepeatDue do nothing.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.newrelic.agent.android.instrumentation.Instrumented
import addon.ads.NoOpAddon
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.addon.common.ads.AdListener
import app.ads.playout.TimedMetaData
import app.metadata.model.VideoMetadata
import app.player3.EventData
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType

@Instrumented
class EventBoundaryAddon(
    private val configuration: EventBoundaryConfiguration,
    private val eventBoundaryDetector: EventBoundaryDetector,
) : NoOpAddon(),
    AdListener,
    EventBoundaryDetector.AdBreakListener {

    override fun name() = "eventBoundary"

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        // Only Linear returns true. Every other playback type, such as VOD, declines the session.
        return when (sessionItem.playbackType) {
            PlaybackType.Linear -> true
            else -> false
        }
    }

    override fun onEventDataReceived(eventData: EventData, containsMandatoryPinEvents: Boolean) {
        // nothing to do
    }

    /**
     * The detector is paused for the whole ad break and resumed in onAdBreakEnded, so the two
     * calls must come in pairs.
     */
    override fun onAdBreakStarted(adBreak: AdBreak) {
        eventBoundaryDetector.pause()
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        eventBoundaryDetector.resume()
    }

    override fun onSessionErrored() {
        eventBoundaryDetector.stop()
    }

    override fun onSessionKilled() {
        eventBoundaryDetector.stop()
    }

    override fun onSessionEndAfterContentFinished() {
        eventBoundaryDetector.stop()
    }

    /**
     * Only the time that includes SSAI is passed on; currentTimeWithoutSSAIinMillis is ignored.
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        eventBoundaryDetector.onTimeUpdate(currentTimeInMillis)
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        // Metadata without a "text" tag gives null and is dropped, so the detector never sees it.
        val metaPayload = timedMetaData.getTag("text")
        metaPayload?.let {
            eventBoundaryDetector.onTimedMetaData(it, configuration.shouldHandlePlainTags)
        }
    }

    override fun onRepeatDue() {
        // not currently implemented
    }

    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        // Detector callbacks reach this addon only after a playout response. The mandatory pin
        // flag is taken from that response each time.
        eventBoundaryDetector.setCallback(this, playoutResponse.containsMandatoryPinEvents)
    }
}
