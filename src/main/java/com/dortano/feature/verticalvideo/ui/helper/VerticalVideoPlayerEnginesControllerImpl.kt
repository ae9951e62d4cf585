/*
 * Owns player engines keyed by view ID and runs actions against them in order. Actions enter a
 * buffered channel through dispatch, and one collector on the IO dispatcher passes each to
 * executeOperations with a shared track holder and the Wi-Fi flag. Queue states from all engines
 * are merged into one map, and clear resets the engines and then stops everything.
 */
package com.dortano.feature.verticalvideo.ui.helper

import app.audio.Track
import collection3.PlaybackSourceFactory
import com.dortano.core.common.ObservableSynchronizedMap
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoPlayback
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class VerticalVideoPlayerEnginesControllerImpl(
    private val playerEngineFactory: EngineProvider,
    private val playbackSourceFactory: PlaybackSourceFactory,
    private val verticalVideoAudioController: VerticalVideoPlayback,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val dispatcherProvider: DispatcherProvider
) : PlayerEngineStore {
    /**
     * SupervisorJob keeps one failing child from cancelling the others; only clear cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    private val engines = ObservableSynchronizedMap<ViewId, PlayerEngine>()

    /**
     * The lock is taken once per action, so actions from two concurrent dispatch calls can
     * interleave.
     */
    private val operationMutex = Mutex()

    /**
     * With a buffered channel, send suspends only when the buffer is full.
     */
    private val operationChannel: Channel<PlayerEngineStore.Action> = Channel(Channel.BUFFERED)

    init {
        // The collector runs until the scope is cancelled, and it is the only reader, so each
        // action is handled exactly once.
        operationChannel.receiveAsFlow()
            .let(::executeSuspendPlayerEngineOperations)
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    /**
     * Executes the queued actions one at a time, in the order they were sent.
     */
    private fun executeSuspendPlayerEngineOperations(source: Flow<PlayerEngineStore.Action>): Flow<PlayerEngineStore.Action> {
        return flow {
            // The Wi-Fi setting is read once when collection starts, so later changes to it are
            // not seen by actions processed afterwards.
            val wifiOnly = accountWifiSettingsManager.getWifiOnlyPlaybackFlow().value
            // One holder is shared by all actions, so track values set while handling one action
            // remain for later ones.
            val playerTracks = PlayerTracks()

            // onEach waits for each action's operations to finish before the next action is taken.
            source.onEach { action ->
                this@VerticalVideoPlayerEnginesControllerImpl.executeOperations(
                    action = action,
                    playerTracks = playerTracks,
                    isDownloadOnlyOnWIFI = wifiOnly
                )
            }.collect(this)
        }
    }

    override suspend fun dispatch(vararg op: PlayerEngineStore.Action) {
        op.forEach {
            operationMutex.withLock {
                operationChannel.send(it)
            }
        }
    }

    override val playerEngines: Flow<Map<ViewId, QueueState>>
        get() = engines
            .getState()
            .flatMapLatest {
                // A new map is emitted only after every engine has produced a QueueState;
                // flatMapLatest drops the old combination whenever the engine map changes.
                combine(
                    it.entries
                        .map { (id, engine) ->
                            engine.getQueueState()
                                .filterIsInstance<QueueState>()
                                .map { state ->
                                    id to state
                                }
                        }
                ) { pairs -> pairs.toMap() }
            }

    override fun clear() {
        // Cancelling the scope at the end also stops the action collector, so later dispatched
        // actions are not processed.
        scope.launch {
            engines.forEach { (_, engine) ->
                engine.reset()
            }
            engines.clear()
            scope.cancel()
        }
    }

    /**
     * Holds at most one audio and one subtitle track.
     */
    private class PlayerTracks {
        /**
         * Both stay unset until assigned, and invoke checks isInitialized before reading them.
         */
        lateinit var audioTrack: Track.Audio
        lateinit var subtitleTrack: Track.Subtitle

        /**
         * Passes the audio track first, then the subtitle track, and skips the block entirely when
         * neither is set.
         */
        suspend operator fun invoke(block: suspend (List<Track>) -> Unit) {
            buildList<Track> {
                if (::audioTrack.isInitialized) add(audioTrack)
                if (::subtitleTrack.isInitialized) add(subtitleTrack)
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                block(it)
            }
        }
    }
}
