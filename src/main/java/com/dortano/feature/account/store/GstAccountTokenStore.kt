/*
 * Keeps the account token as a string in the vault behind a cache, and exposes it through the
 * AccountSession operations. Observing, saving and clearing all go through that one cache, so
 * observers follow every change made here. Vault errors on read, write or delete are logged and do
 * not reach callers.
 */
package com.dortano.feature.account.store

import com.dortano.core.cache.cache
import com.dortano.feature.account.AccountSession
import com.dortano.persistence.vault.VaultStore
import com.dortano.persistence.vault.VaultStore.ValueType.StringType
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import logging.Log2
import app.report.ErrorReport
import kotlin.coroutines.coroutineContext

class GstAccountTokenStore(
    private val vault: VaultStore
) : AccountSession {

    // Vault failures are logged instead of thrown; ensureActive still rethrows cancellation.
    private val tokenCache = cache<String?>(
        read = {
            try {
                vault.get(StringType, AccountTokenKey)
            } catch (e: RuntimeException) {
                // If the coroutine was cancelled, this throws a cancellation exception in place of
                // the vault error, so cancellation is not logged as a failure.
                coroutineContext.ensureActive()
                Log2.error(ErrorReport(), e) { "Failed to read OAuthToken" }
                // After a failed read, the token looks absent, the same as when no token was ever
                // stored.
                null
            }
        },
        write = { value ->
            try {
                vault.put(StringType, AccountTokenKey, value)
            } catch (e: RuntimeException) {
                coroutineContext.ensureActive()
                // A failed write is only logged, so callers of setToken are not told that the
                // token was not persisted.
                Log2.error(ErrorReport(), e) { "Failed to write OAuthToken" }
            }
        },
        delete = {
            try {
                vault.remove(AccountTokenKey)
            } catch (e: RuntimeException) {
                coroutineContext.ensureActive()
                Log2.error(ErrorReport(), e) { "Failed to delete OAuthToken" }
            }
        }
    )

    override fun observeAccountToken(): Flow<String?> = tokenCache.observe()

    override suspend fun clearAccount() {
        tokenCache.clear()
    }

    /**
     * A null token is passed on to the cache as it is, and is not treated as a clear.
     */
    override suspend fun setToken(token: String?) {
        tokenCache.save(token)
    }

    companion object {
        /**
         * This is the vault key for the token, so renaming it leaves tokens that are already
         * stored unreadable.
         */
        private const val AccountTokenKey: String = "AccountTokenKey"
    }
}
