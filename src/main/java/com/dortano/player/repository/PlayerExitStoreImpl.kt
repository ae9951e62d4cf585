/*
 * Queues exit statuses in a channel so events sent before anyone collects are kept, not dropped.
 */
package com.dortano.player.repository

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import playback.state.PlaybackStatus

internal class PlayerExitStoreImpl: PlayerExitStore {
    /**
     * Unlimited channel: trySend buffers the event until a collector receives it.
     */
    private val exitActions = Channel<PlaybackStatus>(Channel.UNLIMITED)

    /**
     * Each event is received by one collector only; several collectors split the events between
     * them rather than each seeing all of them.
     */
    override fun observeExitActions(): Flow<PlaybackStatus> = exitActions.receiveAsFlow()

    override fun sendExitAction(playerExitAction: PlaybackStatus) {
        exitActions.trySend(playerExitAction)
    }
}
