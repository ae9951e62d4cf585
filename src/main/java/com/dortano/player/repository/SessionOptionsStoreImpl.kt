/*
 * Hands session options to a collector through a conflated channel that keeps only the newest
 * unread value.
 */
package com.dortano.player.repository

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import playback.session2.SessionOptions

internal class SessionOptionsStoreImpl: SessionOptionsStore {

    private val sessionOptionsChannel = Channel<SessionOptions?>(Channel.CONFLATED)

    override fun observeSessionOptions(): Flow<SessionOptions?> = sessionOptionsChannel.receiveAsFlow()

    /**
     * On a conflated channel trySend replaces any unread value, so setting A then B before
     * collection delivers only B; null is passed like any other value.
     */
    override fun setSessionOptions(sessionOptions: SessionOptions?) {
        sessionOptionsChannel.trySend(sessionOptions)
    }

}
