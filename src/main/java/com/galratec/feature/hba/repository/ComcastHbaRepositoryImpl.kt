/*
 * Implements the Hba repository by handing persisted state to a data store, token exchange to a
 * token provider and access-code lookup to a network data source. checkHbaNetwork gets a
 * correlation id, calls the network and turns the returned Result into an access state, recording
 * a HbaTokenExchange telemetry event on both paths. The active flag is held only in memory,
 * separate from the stored state.
 */
package com.galratec.feature.hba.repository

import app.hba.dto.HbaAccessCodeErrorDto
import app.hba.dto.HbaResponseDto
import app.hba.HbaAccessState
import app.hba.HbaError
import app.hba.HbaState
import app.hba.IdentityTokenResult
import com.galratec.backend.hba.HbaNetworkDataSource
import com.galratec.feature.hba.analytics.RegistrationEvent
import com.galratec.feature.hba.analytics.RegistrationEventTracker
import com.galratec.feature.hba.analytics.RegistrationOutcome
import com.galratec.feature.hba.datastore.HbaDataStore
import com.galratec.feature.hba.provider.HbaTokenProvider
import com.galratec.feature.hba.provider.HbaXCorrelationIdProvider
import com.dortano.core.repository.extensions.toThrowable
import hba.errors.toAccessCodeTokenErrorData
import java.util.concurrent.atomic.AtomicBoolean
import app.apiresult.Result

internal class ComcastHbaRepositoryImpl(
    private val networkDataSource: HbaNetworkDataSource,
    private val hbaDataStore: HbaDataStore,
    private val hbaXCorrelationIdProvider: HbaXCorrelationIdProvider,
    private val hbaTokenProvider: HbaTokenProvider,
    private val hbaTelemetryTracker: RegistrationEventTracker,
) : HbaRepository {

    /**
     * Starts false and is only ever set to true here, by markHbaActive; it is not persisted, so a
     * new instance starts inactive even when a stored state exists.
     */
    private val hbaActive = AtomicBoolean(false)

    /**
     * Signed-in status depends only on whether a stored state is present, not on what it contains.
     */
    override suspend fun isHbaSignedIn(): Boolean = hbaDataStore.getHbaState() != null

    override suspend fun checkHbaNetwork(): HbaAccessState {
        val correlationId = hbaXCorrelationIdProvider.getCorrelationId()
        // Each branch records its telemetry before returning a value, so a network failure reaches
        // the caller as an Unavailable state, never as a thrown failure.
        return when (val result = networkDataSource.fetchAccessCodes(correlationId)) {
            is Result.Success -> mapSuccess(result.value)
            is Result.Failure -> mapFailure(result)
        }
    }

    override fun markHbaActive() {
        hbaActive.set(true)
    }

    override suspend fun saveHbaState(hbaState: HbaState) = hbaDataStore.setHbaState(hbaState)

    override suspend fun loadHbaState(): HbaState? = hbaDataStore.getHbaState()

    override suspend fun clearHbaState() = hbaDataStore.clearHbaState()

    override suspend fun fetchHbaToken(accessCode: String): IdentityTokenResult = hbaTokenProvider.getToken(accessCode)

    /**
     * Returns false until markHbaActive has been called on this instance.
     */
    override fun isHbaActive(): Boolean = hbaActive.get()

    /**
     * Records an Ok outcome with no extra details, then passes the access code through unchanged.
     */
    private fun mapSuccess(it: HbaResponseDto): HbaAccessState {
        hbaTelemetryTracker.trackEvent(RegistrationEvent.HbaTokenExchange, RegistrationOutcome.Ok)
        return HbaAccessState.Available(it.accessCode)
    }

    private fun mapFailure(
        it: Result.Failure<HbaAccessCodeErrorDto>
    ): HbaAccessState {
        trackFailure(it)
        // The failure is converted to a Throwable and wrapped in HbaError.Exception, so callers
        // see the cause without having to handle the Result type.
        return HbaAccessState.Unavailable(HbaError.Exception(it.toThrowable()))
    }

    private fun trackFailure(failure: Result.Failure<HbaAccessCodeErrorDto>) {
        // The failure is converted once, and its telemetry message, error code and description are
        // sent along with the Error outcome.
        val errorData = failure.toAccessCodeTokenErrorData()
        hbaTelemetryTracker.trackEvent(
            RegistrationEvent.HbaTokenExchange,
            RegistrationOutcome.Error,
            errorData.telemetryMessage,
            errorData.errorCode,
            errorData.errorDescription,
        )
    }
}
