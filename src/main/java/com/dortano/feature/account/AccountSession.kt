package com.dortano.feature.account

import kotlinx.coroutines.flow.Flow

/**
 * Session component which is responsible for storing account token.
 */
public interface AccountSession {
    /**
     * Account token as a [Flow].
     */
    public fun observeAccountToken(): Flow<String?>

    /**
     * Setting new token.
     */
    public suspend fun setToken(token: String?)

    /**
     * Clears stored token.
     */
    public suspend fun clearAccount()
}
