/*
 * Builds a Store5 store whose fetcher asks the account repository to resend the verification
 * email. Key and value are both Unit, and with the memory cache disabled each request runs the
 * fetcher again within the caller's scope.
 */
package com.dortano.feature.account.datastore

import com.dortano.core.repository.extensions.toStoreResponse
import app.account.AccountRepository
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Provides the email verification Store instance.
 */
internal class EmailVerificationStoreModule {

    fun provideSendVerificationEmailStore(
        scope: CoroutineScope,
        networkDataSource: AccountRepository,
    ): Store<Unit, Unit> =
        StoreBuilder.from(
            Fetcher.ofResult<Unit, Unit> {
                networkDataSource.resendEmail().toStoreResponse()
            },
        )
            .disableCache()
            .scope(scope)
            .build()
}
