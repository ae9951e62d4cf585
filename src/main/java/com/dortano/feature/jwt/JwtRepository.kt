package com.dortano.feature.jwt

import kotlinx.coroutines.flow.Flow
import token.JwtClaims

/**
 * Repository for the stored JWT.
 */
public interface JwtRepository {

    /**
     * Observes the current decoded JWT claims.
     */
    public fun observeToken(): Flow<JwtClaims?>

    /**
     * Clears the stored JWT.
     */
    public suspend fun clear()

    /**
     * Requests a fresh JWT.
     */
    public suspend fun refresh()
}
