/*
 * Sends session Start and End analytics for vertical playlist tiles. It keeps one coroutine scope
 * per tile content id as the marker of an open session. When trackSession gets a playing state, it
 * launches a coroutine that emits Start and then suspends until cancelled. When it gets a Stopped
 * or Errored state, it emits End with the time since the scope was created and then cancels the
 * scope.
 */
package com.dortano.feature.browse.ui.player.analytics

import app.analytics.playback.PlaybackTileEvent
import app.catalog.model.Content
import catalog.Page
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.CoroutineScopeRegistry
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import content.toDomain
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.playback.SessionState
import rail.toDomainId

@Instrumented
class AutoplayVerticalPlaylistAnalyticsHandlerImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
) : AutoplayVerticalPlaylistAnalyticsHandler {
    private val jobTracker by lazy { CoroutineScopeRegistry<Content.Id>(dispatcherProvider) }

    /**
     * A missing active state, session state or status counts as not playing.
     */
    private fun QueueState.isPlaying(): Boolean =
        asActive()?.sessionState?.sessionStatus?.isOneOf(
            SessionState.SessionStatus.Playing,
            SessionState.SessionStatus.Seeking,
            SessionState.SessionStatus.Rebuffering,
        ) ?: false

    override fun trackSession(
        pageId: String?,
        playerSurfaceInfo: PlayerSurfaceInfo.VerticalPlaylist,
        playerEngineState: QueueState,
    ) {
        val tileId = playerSurfaceInfo.tileId.toDomain()
        val railId = playerSurfaceInfo.railId.toDomainId()
        val tracker = jobTracker
        val job = tracker.find(Content.Id(tileId.value))
        if (playerEngineState.isPlaying()) {
            // An active job means Start was already sent for this tile, so a repeated playing
            // state does nothing.
            if (job != null && job.isActive) {
                return
            } else {
                // Start is emitted inside the launched coroutine, so it may not be sent before
                // trackSession returns.
                tracker
                    .createScope(Content.Id(tileId.value))
                    .launch {
                        analytics.onEvent(PlaybackTileEvent.SessionEvent.SessionBoundaryEvent.Start(pageId?.let(Page::Id), tileId, railId))
                        // Keeps the session scope active until it is cancelled.
                        awaitCancellation()
                    }
            }
        } else {
            // If the user has Stopped/Errored() we are ending the session.
            if (playerEngineState is QueueState.Stopped || playerEngineState is QueueState.Errored) {
                // Non-playing states other than Stopped and Errored leave the session open. A stop
                // with no active job sends nothing.
                if (job != null && job.isActive) {
                    // Measures the time from the scope's creation to now, or is null if the job's
                    // context has no ScopeId.
                    val playT = job.coroutineContext[CoroutineScopeRegistry.ScopeId]?.creationTime?.elapsedNow()
                    analytics.onEvent(PlaybackTileEvent.SessionEvent.SessionBoundaryEvent.End(pageId?.let(Page::Id), tileId, railId, playT))
                    // Cancelling after End ends the awaitCancellation coroutine, so the next
                    // playing state starts a new session.
                    tracker.cancel(Content.Id(tileId.value))
                }
            }
        }
    }
}
