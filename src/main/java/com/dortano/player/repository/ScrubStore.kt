/*
 * Publishes scrubbing start and stop as a flow of Boolean values.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow

interface ScrubStore {
    suspend fun setScrubbing(isScrubbing: Boolean)
    fun observeScrubbing(): Flow<Boolean>
}
