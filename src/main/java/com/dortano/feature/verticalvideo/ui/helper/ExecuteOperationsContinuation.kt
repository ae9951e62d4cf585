/*
 * Routes each player action to the engine registered for the action's view ID, so that a view can
 * be set up, played, changed and released. The controller supplies the engine map, the factories,
 * the dispatcher and the operation channel. Two pieces of state persist across invocations: the
 * last chosen audio and subtitle tracks, and whether the data warning was acknowledged. Each is
 * written by one kind of action and read by later Activate or Start actions. CreatePlayerEngine
 * must register an engine for a view before other actions for that view can reach it.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.feature.verticalvideo.ui.helper.PlayerEngineStore.Action
import com.dortano.player.engine.createEngine
import app.audio.Track
import collection3.PageCursor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The acknowledgement flag is a mutable Ref box, so a change made here is seen by every later call
 * and by anyone else holding the same box.
 */
internal class ExecuteOperationsContinuation(
    private val controller: VerticalVideoPlayerEnginesControllerImpl,
    private val storedLastUsedMediaTracks: VerticalVideoPlayerEnginesControllerImpl.PlayerTracks,
    private val hasAcknowledgedDataWarning: Ref.BooleanRef
) : suspend (Action) -> Unit {
    /**
     * Each branch looks up the engine by view ID through getAndExecute. Branches with several
     * steps may run them inside one lookup or across separate lookups.
     */
    override suspend operator fun invoke(action: Action) {
        val playerEngines = controller.playerEngines
        when (action) {
            is Action.PlaceholderAction -> playerEngines.getAndExecute(action.viewId) { 
                it.pauseForLoopCheck()
            }
            is Action.LifecycleAction.Initialize -> playerEngines.getAndExecute(action.viewId) {
                // The Initialize, Activate and Prepare branches all call pauseIfRetrying before
                // their main lifecycle call.
                it.pauseIfRetrying();
                it.initialize()
            }
            is Action.LifecycleAction.Activate -> playerEngines.getAndExecute(action.viewId) {
                it.pauseIfRetrying();
                // Tracks stored by earlier SetMediaTrack actions are applied before activate, so
                // the engine starts with the last chosen audio and subtitle.
                it.setInitialMediaTracks(storedLastUsedMediaTracks);
                if (hasAcknowledgedDataWarning.element) {
                    it.setDataWarningEnabled(true)
                }
                it.activate(action.autoPlay)
            }
            is Action.LifecycleAction.Deactivate -> playerEngines.getAndExecute(action.viewId) { it.deactivate(action.resetPosition) }
            is Action.LifecycleAction.Prepare -> playerEngines.getAndExecute(action.viewId) {
                it.pauseIfRetrying()
                it.prepare(action.startPositionMs)
            }
            is Action.LifecycleAction.Reset -> playerEngines.getAndExecute(action.viewId) { it.reset() }
            is Action.PlaybackTransition.Start -> playerEngines.getAndExecute(action.viewId) {
                // Mute state and the data warning are set before play, so playback begins with
                // both already applied.
                if (action.playWithAudio) {
                    it.unmute()
                } else {
                    it.mute()
                }
                if (hasAcknowledgedDataWarning.element) {
                    it.setDataWarningEnabled(true)
                }
                it.play(action.itemPosition)
            }
            is Action.PlaybackTransition.StopPlayback -> playerEngines.getAndExecute(action.viewId) { it.stop() }
            is Action.Pause -> playerEngines.getAndExecute(action.viewId) { it.pause() }
            is Action.Resume -> playerEngines.getAndExecute(action.viewId) { it.play() }
            is Action.Seek -> playerEngines.getAndExecute(action.viewId) { it.seekTo(action.positionMs) }
            is Action.SetMediaTrack -> {
                playerEngines.getAndExecute(action.viewId) {
                    it.setMediaTrack(action.mediaTrack)
                }
                // The engine is always given the track, but only Audio and Subtitle tracks update
                // the stored choice. Any other track kind is not remembered for engines activated
                // later.
                when (val track = action.mediaTrack) {
                    is Track.Audio -> {
                        storedLastUsedMediaTracks.setAudioTrack(track)
                    }

                    is Track.Subtitle -> {
                        storedLastUsedMediaTracks.setSubtitleTrack(track)
                    }
                }
            }

            is Action.ToggleMute -> playerEngines.getAndExecute(action.viewId) {
                it.toggleMute()
            }

            is Action.Restart -> playerEngines.getAndExecute(action.viewId) { it.restart() }
            is Action.Preload -> playerEngines.getAndExecute(action.viewId) { it.preload() }
            is Action.AcknowledgeDataWarning -> {
                // remembered so that engines activated or started later also get the data warning enabled
                hasAcknowledgedDataWarning.element = true
                // Three separate lookups run in this order: enable the warning, then play, then
                // prepare.
                playerEngines.getAndExecute(action.viewId) {
                    it.setDataWarningEnabled(true)
                }
                playerEngines.getAndExecute(action.viewId) { it.play() }
                playerEngines.getAndExecute(action.viewId) { it.prepare() }
            }

            is Action.Release -> {
                playerEngines.getAndExecute(action.viewId) {
                    it.release()
                }
                // The engine is released before its entry is removed, so the release call can
                // still find it.
                playerEngines.remove(action.viewId)
            }
            is Action.CreatePlayerEngine -> {
                val engine = controller.playerEngineFactory.createEngine(
                    coroutineScope = CoroutineScope(SupervisorJob() + controller.dispatcherProvider.dispatcher()),
                    passive = true,
                    parentOpsDispatcher = controller.operationChannel
                )
                // The engine is registered under the holder's viewId before attaching, so later
                // actions for that view can find it; an earlier engine for that view is released
                // before it is replaced.
                playerEngines.getAndExecute(action.playerControllerHolder.viewId) { it.release() }
                playerEngines.put(action.playerControllerHolder.viewId, engine)
                engine.attachHolder(action.playerControllerHolder)
            }
            is Action.Queue2 -> {
                // One playback source is created per item key. For example, three keys yield three
                // sources that share collectionId and position, each with a fresh cursor whose
                // page index is subtitlesVerticalOffset.
                val playbackSources = action.itemKeys.map { itemIdentifierKey ->
                    val cursor = PageCursor()
                    cursor.setPageIndex(action.subtitlesVerticalOffset)
                    controller.playbackSourceFactory.create(
                        itemIdentifierKey,
                        action.collectionId,
                        action.position,
                        cursor.toState()
                    )
                }
                // The complete source list is handed to the engine in a single buildPlaybackLoader
                // call.
                playerEngines.getAndExecute(action.viewId) {
                    it.buildPlaybackLoader(playbackSources)
                }
            }
        }
    }
}
