/*
 * Builds a Store5 store, keyed by a string, that calls signOut on the sign-out repository and
 * produces Unit. The repository result goes through toStoreResponse to become the fetcher's
 * result.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import auth.signout.SignOutRepository as SignOutNetworkDataSource

@Instrumented
class SignOutStoreModule {

    /**
     * Caching is disabled, so no result is held between requests. Fetches run in the given scope,
     * which sets their lifetime.
     */
    fun provideSignOutStore(
        scope: CoroutineScope,
        signOutNetworkDataSource: SignOutNetworkDataSource,
    ): Store<String, Unit> =
        StoreBuilder
            .from(
                fetcher = Fetcher.ofResult<String, Unit> { input ->
                    signOutNetworkDataSource.signOut(input).toStoreResponse()
                },
            ).disableCache()
            .scope(scope)
            .build()
}
