/*
 * Exposes sign-up options as a stream from a Store5 store keyed by Unit, so there is one cached
 * entry. The caller's FetchMode decides how the store request is built, and the stream is narrowed
 * to distinct, non-null option values.
 */
package com.dortano.feature.auth.repository

import auth.model.SignUpOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import org.mobilenativefoundation.store.store5.Store

@Instrumented
class SignUpOptionsRepositoryImpl(
    private val store: Store<Unit, SignUpOptions>,
) : SignUpOptionsRepository {
    /**
     * After the project's filterLoading and dataValueOrNull extensions, filterNotNull drops null
     * values. distinctUntilChanged then suppresses an emission equal to the one before it, for
     * example when a fresh fetch returns the same options already emitted.
     */
    override suspend fun observeSignUpOptions(strategy: FetchMode): Flow<SignUpOptions> =
        store.stream(strategy.toStoreRequest(Unit))
            .filterLoading()
            .dataValueOrNull()
            .filterNotNull()
            .distinctUntilChanged()
}
