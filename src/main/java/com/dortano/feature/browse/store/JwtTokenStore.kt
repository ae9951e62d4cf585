/*
 * Declares storage for a single game token: observe it as a nullable flow, clear it, or save it.
 */
package com.dortano.feature.browse.store

import browse.db.entity.GameTokenEntity
import kotlinx.coroutines.flow.Flow

interface JwtTokenStore {
    fun observeJwtToken(): Flow<GameTokenEntity?>
    suspend fun clearJwtToken()
    suspend fun saveJwtToken(jwtToken: GameTokenEntity)
}
