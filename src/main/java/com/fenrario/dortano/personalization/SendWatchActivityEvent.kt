/*
 * Turns a watch-activity event into an Amazon playback event on the watch activity's coroutine
 * scope. The coroutine maps the event state to an SDK code and checks the event's profileId
 * against the stored raw persona. It then builds the event with the persona hash as profile id and
 * hands it to the playback receiver; any failure is only logged.
 */
package com.fenrario.dortano.personalization

import android.util.Log
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonContentId
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonPlaybackEvent
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonProfileId
import com.fenrario.dortano.personalization.events.WatchActivityEvent
import com.fenrario.dortano.personalization.events.WatchActivityEventState
import com.fenrario.dortano.util.Logger
import kotlinx.coroutines.launch

internal fun AmazonPersonalizationWatchActivity.sendWatchActivityEvent(event: WatchActivityEvent) {
    // Returns at once; exceptions stay inside the coroutine and never reach the caller.
    scope.launch {
        try {
            // playback state codes passed to the Amazon SDK
            val state: Int = when (event.state) {
                WatchActivityEventState.PLAYING -> 0
                WatchActivityEventState.PAUSED -> 1
                WatchActivityEventState.EXIT -> 2
                else -> throw UnsupportedOperationException("Unrecognised event state ${event.state} sent to watchActivityEvent")
            }

            // Compared with the raw persona, not the hash, so setPersona must have run with the
            // same id that the event carries.
            if (persona.getPersonaId() != event.profileId)
                throw UnsupportedOperationException("Container & JS app do not agree on persona ID state")

            val eventBuilder = AmazonPlaybackEvent.builder()
                .playbackPositionMs(event.playbackPositionMs.toLong())
                .state(state)
                .durationMs(event.durationMs.toLong())
                .contentId(AmazonContentId.builder().id(event.contentId).namespace("cdf_id").build())
                .profileId(AmazonProfileId.builder().id(persona.getPersonaIdHash()).namespace("app_internal").build())

            // we must not attempt to set this arg if creditsPositionMs is undefined
            event.creditsPositionMs?.let { eventBuilder.creditsPositionMs(it.toDouble().toLong()) }

            Log.i("APWatchActivity", "sendWatchActivityEvent sending event $eventBuilder")
            playbackReceiver.addPlaybackEvent(eventBuilder.buildActiveEvent())

        } catch (err: Exception) {
            // Catches unknown states, persona mismatches and SDK errors alike, so they are logged
            // rather than thrown out of the coroutine.
            Logger.error("APWatchActivity", "Error processing AmazonPersonalizationWatchActivityEvent", err)
        }
    }
}
