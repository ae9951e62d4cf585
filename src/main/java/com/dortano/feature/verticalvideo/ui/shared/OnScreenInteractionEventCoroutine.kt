/*
 * Handles a seek-type playback event for the focused video. Skip events are recorded and reported
 * to analytics on the given scope, and play/pause toggles the engine. Scrub events update the
 * scrubbing state, pause the engine, and finally seek and resume it. Everything is keyed on the
 * focused item's view id, and scrubbing also needs the engine's current progress and asset
 * duration.
 */
package com.dortano.feature.verticalvideo.ui.shared

import app.playback.SessionState.SessionStatus
import com.galratec.feature.verticalvideo.analytics.VideoAction
import com.dortano.feature.verticalvideo.ui.helper.PlayerEngineStore.Action
import com.dortano.feature.verticalvideo.ui.helper.getDurationStatus
import com.dortano.player.engine.PlayerEngineState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun VerticalVideoViewModel.onScreenInteractionEvent(
    currentState: VerticalVideoState,
    thisOnScreenInteractionEvent: VerticalVideoEvent.PlaybackSeekEvent,
    scope: CoroutineScope,
) {
    // Without a focused view id there is nothing to target, so the event is dropped before any
    // recording, analytics or dispatch.
    val viewId = currentState.inFocusObject.viewId ?: return
    val playbackState = currentState.playerEngineStates[viewId]
    val activeState = playbackState?.asActive()
    // This is false when the engine state is missing or not active; only the Next branch reads it,
    // to tell a finished playlist apart from a plain skip.
    val isFinished = activeState?.sessionState?.sessionStatus == SessionStatus.Finished

    when (thisOnScreenInteractionEvent) {
        is VerticalVideoEvent.PlaybackSeekEvent.SkipEvent -> {
            when (thisOnScreenInteractionEvent) {
                is VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.Previous -> {
                    // The event is stored before analytics are launched, and the report runs on
                    // the given scope so this function does not wait for it.
                    screenInteractionEvents.add(thisOnScreenInteractionEvent)
                    scope.launch {
                        analytics.onEvent(
                            when (thisOnScreenInteractionEvent.skippedContent) {
                                VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Clip -> VideoAction.ClipNavigationAction.PreviousClipAction
                                VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Playlist -> VideoAction.ClipNavigationAction.PreviousPlaylistAction
                            }
                        )
                    }
                }

                // The toggle follows the session status: only a Paused status resumes, while any
                // other status, or no active state at all, dispatches Pause.
                VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.PlayPause -> {
                    val isPaused = activeState?.sessionState?.sessionStatus == SessionStatus.Paused
                    playerEngines.dispatch(
                        if (isPaused) Action.Resume(viewId) else Action.Pause(viewId)
                    )
                }

                is VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.Next -> {
                    // The event is recorded even when the engine is in the error state, because
                    // the check below returns only after this add, and that return leaves the
                    // whole function.
                    screenInteractionEvents.add(thisOnScreenInteractionEvent)
                    // No analytics for a skip while the player engine is in the error state
                    if (playbackState is PlayerEngineState.Error) {
                        return
                    }
                    scope.launch {
                        // A Playlist skip on a finished session is reported as the playlist
                        // finishing, while a Clip skip is always reported as NextClipAction,
                        // finished or not.
                        analytics.onEvent(
                            if (isFinished &&
                                thisOnScreenInteractionEvent.skippedContent == VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Playlist
                            ) {
                                VideoAction.PlaylistFinishedAction
                            } else {
                                when (thisOnScreenInteractionEvent.skippedContent) {
                                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Clip -> VideoAction.ClipNavigationAction.NextClipAction
                                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Playlist -> VideoAction.ClipNavigationAction.NextPlaylistAction
                                }
                            }
                        )
                    }
                }
            }
        }

        is VerticalVideoEvent.PlaybackSeekEvent.ScrubEvent -> {
            // If any piece is missing (active state, duration status, progress or duration), the
            // scrub event is dropped silently, so an OnStop here dispatches no Resume.
            val activePlaybackState = currentState.playerEngineStates[viewId]?.asActive() ?: return
            val durationStatus = getDurationStatus(activePlaybackState) ?: return
            val currentProgress: Duration = durationStatus.currentProgress ?: return
            val assetDuration: Duration = durationStatus.assetDuration ?: return
            when (thisOnScreenInteractionEvent) {
                VerticalVideoEvent.PlaybackSeekEvent.ScrubEvent.OnStart -> {
                    // The fraction is progress over duration, clamped to 0..1: 30 s into a 120 s
                    // asset gives 0.25, kept alongside the 30 s position.
                    updateState {
                        copy(
                            scrubbingState = ScrubbingState
                                .Scrubbing((currentProgress / assetDuration).coerceIn(0.0..1.0), currentProgress)
                        )
                    }
                    // Playback stays paused while the user drags, and OnStop resumes it.
                    playerEngines.dispatch(Action.Pause(viewId))
                }
                is VerticalVideoEvent.PlaybackSeekEvent.ScrubEvent.OnScrubbing -> {
                    // The offset is scaled by the duration in whole milliseconds and then
                    // truncated: an offset of 0.5 on a 120000 ms asset gives 60000 ms and a
                    // fraction of 0.5.
                    val currentOffsetMillis =
                        (assetDuration.inWholeMilliseconds * thisOnScreenInteractionEvent.offset).toLong().milliseconds
                    updateState {
                        copy(
                            scrubbingState = ScrubbingState
                                .Scrubbing((currentOffsetMillis / assetDuration).coerceIn(0.0..1.0), currentOffsetMillis)
                        )
                    }
                }
                is VerticalVideoEvent.PlaybackSeekEvent.ScrubEvent.OnStop -> {
                    // Scrubbing ends before any seek is sent, whether or not a final offset came
                    // with the event.
                    updateState { copy(scrubbingState = ScrubbingState.NotScrubbing) }
                    val currentOffsetMillis =
                        thisOnScreenInteractionEvent.offset?.let {
                            (assetDuration.inWholeMilliseconds * it).toLong().milliseconds
                        }
                    // With an offset, Seek and Resume go in one dispatch with Seek first, so
                    // playback resumes from the new position; without one, it resumes where it
                    // paused.
                    if (currentOffsetMillis != null) {
                        playerEngines.dispatch(
                            Action.Seek(viewId, currentOffsetMillis),
                            Action.Resume(viewId)
                        )
                    } else {
                        playerEngines.dispatch(Action.Resume(viewId))
                    }
                }
            }
        }
    }
}
