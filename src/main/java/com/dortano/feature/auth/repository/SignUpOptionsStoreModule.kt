/*
 * Builds the Store behind the sign-up options repository. A fetcher loads options from the network
 * data source and converts them with toForm. A source of truth reads and saves them through
 * SignInOptionsStore. The Unit key means one entry serves every caller, and the store runs in the
 * supplied CoroutineScope.
 */
package com.dortano.feature.auth.repository

import auth.model.SignUpOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.auth.store.SignInOptionsStore
import kotlinx.coroutines.CoroutineScope
import app.auth.toForm
import datasource.SignUpNetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
object SignUpOptionsStoreModule {
    fun provideSignUpOptionsStore(
        signUpOptionsStore: SignInOptionsStore,
        signUpNetworkDataSource: SignUpNetworkDataSource,
        storeScope: CoroutineScope,
    ): Store<Unit, SignUpOptions> {
        // The fetch outcome goes through toResult, has its value mapped with toForm, and is turned
        // back with fromResult into the shape Fetcher.ofResult expects. The writer ignores the key
        // and saves the whole options object.
        return StoreBuilder.from(
            Fetcher.ofResult { _: Unit ->
                signUpNetworkDataSource.fetch()
                    .toResult()
                    .map { it.toForm() }
                    .fromResult()
            },
            SourceOfTruth.of(
                reader = { signUpOptionsStore.options },
                writer = { _, options -> signUpOptionsStore.save(options) },
            ),
        ).scope(storeScope)
            .build()
    }
}
