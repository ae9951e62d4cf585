/*
 * Hands profile errors from senders to collectors through a conflated channel and exposes only the
 * NonFallbackError ones as a flow. sendError offers each error without suspending, and an error
 * not yet received is replaced by a newer one. Collecting getFilteredErrors receives from the
 * channel and wraps the downstream collector so that other ProfileError subtypes are dropped.
 */
package com.dortano.feature.profiles.persona.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import app.error.ProfileError
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class AllPersonasErrorReceiver {

    private val errorChannel = Channel<ProfileError>(Channel.Factory.CONFLATED)

    /**
     * Each received error goes to a single collector, so concurrent collectors split the errors
     * rather than each seeing all of them.
     */
    private val errorFlow = errorChannel.receiveAsFlow()

    private val filteredErrorFlow = ErrorFilterFlow(errorFlow)

    fun getFilteredErrors(): Flow<ProfileError.NonFallbackError> = filteredErrorFlow

    fun sendError(allPersonasError: ProfileError) {
        errorChannel.trySend(allPersonasError)
    }

    private class ErrorFilterFlow(
        private val upstream: Flow<ProfileError>
    ) : Flow<ProfileError.NonFallbackError> {
        override suspend fun collect(collector: FlowCollector<ProfileError.NonFallbackError>) {
            upstream.collect(ErrorFilterCollector(collector))
        }
    }

    // Passes on only the non-fallback errors.
    private class ErrorFilterCollector(
        private val collector: FlowCollector<ProfileError.NonFallbackError>
    ) : FlowCollector<ProfileError> {
        override suspend fun emit(value: ProfileError) {
            if (value is ProfileError.NonFallbackError) {
                collector.emit(value)
            }
        }
    }
}
