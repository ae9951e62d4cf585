package com.dortano.player.repository

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import playback.state.PlaybackStatus

internal class PlayerExitStoreImpl: PlayerExitStore {
    /**
     * Rendezvous channel: trySend fails and drops the event unless a collector is suspended
     * receiving.
     */
    private val exitActions = Channel<PlaybackStatus>()

    /**
     * receiveAsFlow splits events between collectors; each event reaches only one of them.
     */
    override fun observeExitActions(): Flow<PlaybackStatus> = exitActions.receiveAsFlow()

    override fun sendExitAction(playerExitAction: PlaybackStatus) {
        exitActions.trySend(playerExitAction)
    }
}
