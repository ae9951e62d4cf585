package com.dortano.player.legacy.repository

import kotlinx.coroutines.flow.Flow
import player.legacysession.StartPlaybackSessionItem

/**
 * Interface for the SessionItemRepository.
 * This repository is responsible for emitting and providing access to session items.
 */
interface SessionItemRepository {

    /**
     * Returns a flow of session items.
     *
     * @return A Flow emitting the session items.
     */
    fun getSessionItemFlow(): Flow<StartPlaybackSessionItem>

    /**
     * Emits a new session item to the flow.
     *
     * @param coreSessionItem The session item to emit.
     */
    fun emitSessionItem(coreSessionItem: StartPlaybackSessionItem)
}
