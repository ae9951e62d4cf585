/*
 * Passes session items from emitSessionItem to collectors of getSessionItemFlow through one
 * channel that keeps only the newest unread item.
 */
package com.dortano.player.legacy.repository

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import player.legacysession.StartPlaybackSessionItem

/**
 * Implementation of SessionItemRepository.
 * This repository uses a channel to manage session items flow.
 */
internal class SessionItemRepositoryImpl : SessionItemRepository {

    private val sessionItemChannel = Channel<StartPlaybackSessionItem>(Channel.CONFLATED)

    /**
     * With several collectors, each item reaches just one of them.
     */
    override fun getSessionItemFlow(): Flow<StartPlaybackSessionItem> =
        sessionItemChannel.receiveAsFlow()

    override fun emitSessionItem(coreSessionItem: StartPlaybackSessionItem) {
        // Never suspends; an unread earlier item is replaced by this one.
        sessionItemChannel.trySend(coreSessionItem)
    }
}
