/*
 * Connects the player screen to the engine. Two flows collected in init keep the engine and mute
 * fields of PlayerUiState current. handleEvent routes each PlayerEvent either to engine calls or
 * to a local state change. Transport commands read progress and duration from the currentState
 * they are given, so commands that need them make no engine call until a QueueState has arrived.
 */
package com.galratec.player.ui.mainv2

import com.galratec.player.ui.mainv2.PlayerEvent.TransportEvent
import com.galratec.player.ui.mainv2.PlayerEvent.TransportEvent.TransportCommand
import com.dortano.player.engine.durationState
import com.dortano.ui.arch.BaseViewModel
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.onEach

/**
 * mainPlayerAudioController is read only in init to feed muteState, so it is not stored as a
 * property.
 */
class PlayerViewModel(
    private val playerEngineController: PlayerEngine,
    private val navArgs: PlaybackSourceProvider,
    mainPlayerAudioController: MainPlayerControls,
) : BaseViewModel<PlayerUiState, PlayerEvent, PlayerNavigationEvent>(PlayerUiState.getDefault()) {

    private fun handleTransportCommand(command: TransportCommand, currentState: PlayerUiState) {
        when (command) {
            TransportCommand.FastForward -> {
                // Makes no call while engine state or its progress is null; otherwise a progress
                // of 42 s is sent to setMediaDuration as 52 s.
                currentState.playerEngineState?.durationState()?.currentProgress?.let { currentProgress ->
                    playerEngineController.setMediaDuration(currentProgress + 10.seconds)
                }
            }

            TransportCommand.Next -> {
                // do nothing
            }

            TransportCommand.Previous -> {
                // do nothing
            }

            TransportCommand.Rewind -> {
                // Uses the same null guard as FastForward; a progress of 42 s becomes 32 s.
                currentState.playerEngineState?.durationState()?.currentProgress?.let { currentProgress ->
                    playerEngineController.setMediaDuration(currentProgress - 10.seconds)
                }
            }

            is TransportCommand.Seek -> {
                // pause runs before the duration check, so a Seek pauses playback even when no
                // duration is available.
                playerEngineController.pause()
                currentState.playerEngineState?.durationState()?.assetDuration?.let { assetDuration ->
                    if (assetDuration.inWholeMilliseconds > 0) {
                        // Turns the fractional offset into a position: 0.25 of a 200000 ms asset
                        // gives 50000 ms. The > 0 check skips assets whose duration is zero or
                        // negative.
                        playerEngineController.seekTo((command.offset * assetDuration.inWholeMilliseconds).toLong().toDuration(DurationUnit.MILLISECONDS))
                    }
                }
            }

            TransportCommand.PauseResume -> {
                // do nothing
            }

            is TransportCommand.SeekFinished -> {
                // Converts the offset to milliseconds the same way Seek does, but passes the
                // result to setMediaDuration instead of seekTo.
                currentState.playerEngineState?.durationState()?.assetDuration?.let { assetDuration ->
                    if (assetDuration.inWholeMilliseconds > 0) {
                        playerEngineController.setMediaDuration((command.offset * assetDuration.inWholeMilliseconds).toLong().toDuration(DurationUnit.MILLISECONDS))
                    }
                }
                // resume runs whether or not a duration was available, balancing the pause made by
                // Seek.
                playerEngineController.resume()
            }
        }
    }

    private fun handleTransportEvent(event: TransportEvent, currentState: PlayerUiState) {
        when (event) {
            is TransportEvent.OnController -> {
                // The holder is always set; load and continuous playback follow only when navArgs
                // has a non-null playbackSource.
                playerEngineController.setPlayerControllerHolder(playerControllerHolder = event.holder)
                navArgs.playbackSource?.let {
                    playerEngineController.load(it)
                    playerEngineController.setContinuousPlayback(true)
                }
            }

            TransportEvent.OnDestroy -> {
                // The engine receives stop here, separately from the clear call in onCleared.
                playerEngineController.stop()
            }

            is TransportCommand -> {
                handleTransportCommand(event, currentState)
            }
        }
    }

    /**
     * Returns a copy with only the collapsed flag flipped, so successive SoundButtonClicked events
     * alternate it.
     */
    private fun toggleSoundProgressBarCollapsed(state: PlayerUiState): PlayerUiState =
        state.copy(isSoundProgressBarCollapsed = !state.isSoundProgressBarCollapsed)

    init {
        // Each emitted QueueState replaces playerEngineState, which the transport commands later
        // read for progress and duration.
        playerEngineController.getPlayerState().onEach {
            setState {
                copy(
                    playerEngineState = it,
                )
            }
        }.launch()
        // muteState is written only by this flow; SetVolume and ToggleMute send values to the
        // engine and do not set it.
        mainPlayerAudioController.state.onEach {
            setState {
                copy(
                    muteState = it,
                )
            }
        }.launch()
    }

    override fun handleEvent(
        event: PlayerEvent,
        currentState: PlayerUiState,
    ) {
        when (event) {
            is TransportEvent -> handleTransportEvent(event, currentState)
            // The only event that changes UI state directly rather than calling the engine.
            PlayerEvent.SoundButtonClicked -> setState { toggleSoundProgressBarCollapsed(this) }
            is PlayerEvent.SetVolume -> {
                playerEngineController.setVolume(event.volume)
            }

            is PlayerEvent.ToggleMute -> {
                // Forwards the last unmuted volume to setUnmutedVolume and changes no state here.
                playerEngineController.setUnmutedVolume(event.lastUnmutedVolume)
            }

            is PlayerEvent.SkipTo -> {
                // SkipTo carries an absolute Duration that is passed on unchanged, unlike the
                // fractional offsets of Seek.
                playerEngineController.setMediaDuration(event.skipTo)
            }
        }
    }

    override fun onCleared() {
        playerEngineController.clear()
    }
}
