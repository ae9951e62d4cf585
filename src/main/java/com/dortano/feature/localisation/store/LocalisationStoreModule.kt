/*
 * Builds a Store5 store that fetches the localisation from the network and persists it through
 * LocalisationStore. The fetcher first checks connectivity and then requests the localisation,
 * mapping any error to a PlansAndPaymentsException. LocalisationResolver may then swap the result
 * for a fallback, based on the new result and the stored one. On each write, the source of truth
 * saves the localisation, records a cache timestamp, sets the clock from the localisation's
 * timestamp and reports changes. The in-memory cache is disabled, so reads come from the source of
 * truth.
 */
package com.dortano.feature.localisation.store

import localisation.dto.LocalisationErrorDto
import app.auth.errors.NoNetworkException
import app.localisation.Localisation
import app.localisation.toTerritory
import app.mapper.series.toSeriesItem
import app.plans.error.PlansAndPaymentsException
import result.Result
import result.Result.Failure
import result.Result.Success
import com.dortano.backend.localisation.LocalisationNetworkDataSource
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.time.usecase.UpdateClockUseCase
import com.dortano.feature.localisation.repository.LocalisationChangeRepository
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCase
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class LocalisationStoreModule {

    /**
     * Store entries are keyed by GetLocalisationInput, but the reader and writer ignore the key,
     * so every input shares the single stored localisation; only debugDeviceId affects the network
     * request.
     */
    public fun provideLocalisationStore(
        scope: CoroutineScope,
        localisationDataStore: LocalisationStore,
        localisationCacheTtl: LocalisationCacheTtl,
        logLocalisationToNewRelicUseCase: TrackTerritoryUseCase,
        updateClockUseCase: UpdateClockUseCase,
        localisationChangeRepository: LocalisationChangeRepository,
        isNetworkConnectedUnconditionalUseCase: IsNetworkReconnectedDebounceUseCase,
        localisationFallbackHandler: LocalisationResolver,
        localisationNetworkDataSource: LocalisationNetworkDataSource
    ): Store<GetLocalisationInput, Localisation> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { getLocalisationInput: GetLocalisationInput ->
            if (isNetworkConnectedUnconditionalUseCase().first()) {
                // Read before the request so the resolver can compare the fresh result with what
                // was persisted earlier; null when nothing has been saved yet.
                val oldLocalisation = localisationDataStore.getLocalisation()
                // Declared var because a fallback decision below may replace it.
                var result = getLocalisation(
                    debugDeviceId = getLocalisationInput.debugDeviceId,
                    localisationNetworkDataSource = localisationNetworkDataSource
                )
                // When the resolver chooses the fallback, a success or a failure is replaced by a
                // Success, so the writer persists the fallback and records its timestamp with
                // isFallback set from it.
                if (localisationFallbackHandler.shouldUseFallback(result, oldLocalisation)) {
                    Log2.w(tag = "Localisation") { "Localisation fallback applied" }
                    result = Success(localisationFallbackHandler.createLocalisation())
                }
                result.fromResult()
            } else {
                // No request is attempted while disconnected; the store reports a
                // NoNetworkException as the fetch error.
                Failure(NoNetworkException()).fromResult()
            }
        },
        sourceOfTruth = SourceOfTruth.of(
            nonFlowReader = { _: GetLocalisationInput ->
                localisationDataStore.getLocalisation()
            },
            writer = { _: GetLocalisationInput, localisation: Localisation ->
                val oldLocalisation: Localisation? = localisationDataStore.getLocalisation()
                // Only on first write.
                if (oldLocalisation == null) {
                    // The territory is taken from the incoming localisation, since there is no
                    // earlier one to compare against.
                    logLocalisationToNewRelicUseCase(localisation.toTerritory())
                }
                localisationDataStore.saveLocalisation(localisation)
                localisationCacheTtl.recordTimestamp(localisation.isFallback)
                updateClockUseCase.execute(Instant.ofEpochSecond(localisation.timestampInSeconds))
                localisationChangeRepository.updateIfLocalisationChanged(
                    oldLocalisation,
                    localisation
                )
            },
        )
    ).disableCache().scope(scope).build()

    /**
     * Fetches the localisation for the optional debug device id and converts the returned DTO with
     * toSeriesItem on success.
     */
    private suspend fun getLocalisation(
        debugDeviceId: String?,
        localisationNetworkDataSource: LocalisationNetworkDataSource,
    ): Result<Localisation, PlansAndPaymentsException> {
        return localisationNetworkDataSource
            .fetchLocalisation(debugDeviceId = debugDeviceId)
            .toResult()
            .map {
                it.toSeriesItem()
            }
            .mapFailure {
                // A LocalisationErrorDto with errorCode "OVP_00200" becomes InvalidAuthentication;
                // every other error, including other ServiceExceptions, is wrapped in
                // UnableToGetLocalisation.
                if ((it as? LocalisationErrorDto)?.errorCode == "OVP_00200") {
                    PlansAndPaymentsException.InvalidAuthentication
                } else {
                    PlansAndPaymentsException.UnableToGetLocalisation(it)
                }
            }
    }

    private companion object
}
