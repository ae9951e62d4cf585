/*
 * Adapts AccountSession to the token repository. Writes and clears go straight to the session, and
 * reads map its token stream to non-null strings.
 */
package com.dortano.feature.account.repository

import com.dortano.feature.account.AccountSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Log
import app.report.ErrorReport

internal class AccountTokenRepositoryImpl(private val accountTokenStore: AccountSession) : AccountTokenRepository {
    /**
     * The mapped flow is built once and returned by every getOAuthToken call; a null token from
     * the session is emitted as "".
     */
    private val oAuthTokenFlow: Flow<String> = accountTokenStore.observeAccountToken().map { it.orEmpty() }

    override fun getOAuthToken(): Flow<String> = oAuthTokenFlow

    override suspend fun clearOAuthToken() {
        accountTokenStore.clearAccount()
    }

    override suspend fun setOAuthToken(token: String) {
        accountTokenStore.setToken(token)

        // A blank token is still stored; the check runs after the write and only logs a warning.
        if (token.isBlank()) {
            Log.warn(ErrorReport()) { "Invalid oAuthToken. SetOAuthToken received a blank token" }
        }
    }
}
