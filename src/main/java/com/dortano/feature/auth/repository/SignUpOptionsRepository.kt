package com.dortano.feature.auth.repository

import auth.model.SignUpOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

/**
 * Exposes sign-up options as a stream rather than a single fetch.
 */
@Instrumented
interface SignUpOptionsRepository {

    /**
     * Observe the sign up options.
     *
     * @param strategy The strategy to use for fetching the options.
     */
    suspend fun observeSignUpOptions(strategy: FetchMode): Flow<SignUpOptions>
}
