/*
 * Keeps the game token in the vault under one fixed key, serialized with the entity's own
 * serializer, so save, clear and observe all address that same entry.
 */
package com.dortano.feature.browse.store

import com.dortano.persistence.vault.VaultStore
import com.dortano.persistence.vault.VaultStore.ValueType.SerializableType
import browse.db.entity.GameTokenEntity
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of [JwtTokenStore] backed by [VaultStore].
 */
class VaultJwtTokenStore(
    private val vault: VaultStore
) : JwtTokenStore {

    /**
     * Built on first use, then reused by both observe and save so reads and writes share one
     * serialized form.
     */
    private val tokenStorage by lazy { SerializableType(GameTokenEntity.serializer()) }

    override fun observeJwtToken(): Flow<GameTokenEntity?> = vault.observe(
        tokenStorage,
        KEY_GAME_JWT_TOKEN
    )

    /**
     * Removal goes by key alone, so no serializer is needed here.
     */
    override suspend fun clearJwtToken() {
        vault.remove(KEY_GAME_JWT_TOKEN)
    }

    override suspend fun saveJwtToken(jwtToken: GameTokenEntity) {
        vault.put(tokenStorage, KEY_GAME_JWT_TOKEN, jwtToken)
    }

    companion object {
        private const val KEY_GAME_JWT_TOKEN = "KEY_GAME_JWT_TOKEN"
    }
}
