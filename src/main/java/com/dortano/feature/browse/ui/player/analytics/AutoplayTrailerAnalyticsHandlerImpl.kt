/*
 * Turns trailer mute toggles and player session snapshots into analytics events. onSessionState
 * may be called many times with the latest state, and the trackedSurfaces list turns those
 * snapshots into one Start when a surface begins playing and one End or Complete when it stops,
 * errors or finishes. On End and Complete, reportTrailerPlayback also passes progress and asset
 * duration to the progress tracker, under an event name chosen by the trailer subtype.
 */
package com.dortano.feature.browse.ui.player.analytics

import app.analytics.playback.PlaybackTileEvent
import app.analytics.playback.ProgressTracker
import catalog.Page
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.ui.collections.player.AutoplayEvent
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import content.toDomain
import app.playback.SessionState
import rail.toDomainId
import kotlin.time.Duration

@Instrumented
class AutoplayTrailerAnalyticsHandlerImpl(
    private val analytics: AnalyticsListener,
    private val playerTelemetryTracker: ProgressTracker,
) : AutoplayTrailerAnalyticsHandler {
    /**
     * Holds the surfaces that have sent Start but not yet End or Complete. Membership uses the
     * type's equality, so any surface equal to a tracked one counts as already tracked.
     */
    private val trackedSurfaces = mutableListOf<PlayerSurfaceInfo>()

    private fun reportTrailerPlayback(
        playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
        currentProgress: Duration?,
        assetDuration: Duration?,
    ) {
        // The when covers the three trailer subtypes with no else branch, so a new subtype needs
        // its own event name here.
        val eventName = when (playerSurfaceInfo) {
            is PlayerSurfaceInfo.TrailerSurfaceInfo.NumberedTrailer -> {
                "Top10RailTrailerPlayback"
            }

            is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer -> {
                "ShowcaseRailTrailerPlayback"
            }

            is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer -> {
                "ShowcaseCarouselTrailerPlayback"
            }
        }

        // If either duration is null, the elvis return skips tracking entirely rather than sending
        // a partial value.
        playerTelemetryTracker
            .trackProgress(
                eventName = eventName,
                currentProgress = currentProgress ?: return,
                assetDuration = assetDuration ?: return,
            )
    }

    override fun onTrailerEvent(
        playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
        playbackDuration: Duration?,
        event: AutoplayEvent,
    ) {
        val analyticsEvent =
            when (event) {
                is AutoplayEvent.OverlayEvent.ToggleMute -> {
                    // isMuted reports the state after the toggle: an event with isCurrentlyMuted
                    // true produces isMuted false.
                    PlaybackTileEvent.ContentEvent.MuteEvent
                        .ToggleMute(
                            tileId = playerSurfaceInfo.tileId.toDomain(),
                            railId = playerSurfaceInfo.railId.toDomainId(),
                            playbackDuration = playbackDuration,
                            isMuted = !event.isCurrentlyMuted,
                        )
                }

                else -> {
                    // Every other autoplay event maps to null, so the method returns without
                    // sending anything.
                    null
                }
            } ?: return

        analytics.onEvent(analyticsEvent)
    }

    override fun onSessionState(
        pageId: String?,
        playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
        sessionState: SessionState?,
    ) {
        // A null snapshot is ignored and leaves the tracking list unchanged.
        if (sessionState == null) return
        when (sessionState.sessionStatus) {
            SessionState.SessionStatus.Playing,
            SessionState.SessionStatus.Seeking,
            SessionState.SessionStatus.Rebuffering,
            -> {
                // Playing, Seeking and Rebuffering all count as active. Because of the membership
                // check, a run of snapshots in these states sends Start only once until the
                // surface ends.
                if (playerSurfaceInfo !in trackedSurfaces) {
                    trackedSurfaces += playerSurfaceInfo
                    val railId = playerSurfaceInfo.railId.toDomainId()
                    val tileId = playerSurfaceInfo.tileId.toDomain()

                    analytics.onEvent(PlaybackTileEvent.ContentEvent.ProgressEvent.Start(pageId?.let(Page::Id), tileId, railId))
                }
            }

            is SessionState.SessionStatus.Errored,
            SessionState.SessionStatus.Stopped,
            -> {
                // Only a surface that has already sent Start can send End, so a stop with no
                // earlier playback sends nothing. Removing it lets a later Playing state send a
                // fresh Start.
                if (playerSurfaceInfo in trackedSurfaces) {
                    trackedSurfaces -= playerSurfaceInfo
                    val railId = playerSurfaceInfo.railId.toDomainId()
                    val tileId = playerSurfaceInfo.tileId.toDomain()

                    // End carries the current progress, which is null when durationState is
                    // absent.
                    analytics.onEvent(
                        PlaybackTileEvent.ContentEvent.ProgressEvent.End(pageId?.let(Page::Id), tileId, railId, sessionState.durationState?.currentProgress),
                    )
                    reportTrailerPlayback(playerSurfaceInfo, sessionState.durationState?.currentProgress, sessionState.durationState?.assetDuration)
                }
            }

            // Finished sends Complete with the asset duration instead of the current progress.
            SessionState.SessionStatus.Finished -> {
                if (playerSurfaceInfo in trackedSurfaces) {
                    trackedSurfaces -= playerSurfaceInfo
                    val railId = playerSurfaceInfo.railId.toDomainId()
                    val tileId = playerSurfaceInfo.tileId.toDomain()

                    analytics.onEvent(
                        PlaybackTileEvent.ContentEvent.ProgressEvent.Complete(pageId?.let(Page::Id), tileId, railId, sessionState.durationState?.assetDuration),
                    )
                    // Progress tracking runs after the analytics event. reportTrailerPlayback
                    // skips it if either duration is missing.
                    reportTrailerPlayback(playerSurfaceInfo, sessionState.durationState?.currentProgress, sessionState.durationState?.assetDuration)
                }
            }

            else -> {
                // Ignore other states
            }
        }
    }
}
