/*
 * Contract for reading, setting and clearing the stored OAuth token, with reads exposed as a Flow.
 */
package com.dortano.feature.account.repository

import kotlinx.coroutines.flow.Flow

public interface AccountTokenRepository {

    public fun getOAuthToken(): Flow<String>

    public suspend fun clearOAuthToken()

    public suspend fun setOAuthToken(token: String)
}
