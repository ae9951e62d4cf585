/*
 * Serves localisation data from a Store, sends a device id only when the enforced service is on,
 * and turns Store responses into Result values. Each read path passes its responses through
 * updateCacheAndReturn, so data served from any origin other than the fetcher starts a background
 * check of the cache TTL. observeCurrentLocalisation starts the same check on every emission of
 * the local data store. The check runs in cacheUpdateJob and, when the entry has expired,
 * refreshes through getLocalisation with a fresh fetch. A new check is launched only while no
 * earlier job is active.
 */
package com.dortano.feature.localisation.repository

import app.localisation.Localisation
import app.localisation.LocalisationOutput
import app.localisation.Territory
import app.localisation.toTerritory
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toResultWithOrigin
import com.dortano.core.repository.extensions.toStoreRequest
import com.dortano.feature.localisation.store.CachedEntity
import com.dortano.feature.localisation.store.GetLocalisationInput
import com.dortano.feature.localisation.store.LocalisationCacheTtl
import com.dortano.feature.localisation.store.LocalisationStore
import com.dortano.player.repository.DeviceIdRepository
import datastore.FetchMode
import datastore.FetchMode.FreshFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Log2
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin as ResponseOrigin
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadResponse as StoreResponse

internal class LocalisationRepositoryImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val localisationStore: Store<GetLocalisationInput, Localisation>,
    private val localisationDataStore: LocalisationStore,
    private val localisationCacheTtl: LocalisationCacheTtl,
    private val enforcedLocalisationServiceRepository: EnforcedLocalisationRepository,
    private val deviceIdRepository: DeviceIdRepository
) : LocalisationProvider {

    /**
     * Shared by all read paths and replaced only when it is null, completed or cancelled, so
     * repeated cache hits never stack up refresh jobs.
     */
    private var cacheUpdateJob: Job? = null

    /**
     * The enforced-service check and the device id lookup sit inside the flow builder, so they run
     * each time the flow is collected, not when it is created.
     */
    private fun fetchLocalisation(strategy: FetchMode, invalidateService: Boolean): Flow<StoreResponse<Localisation>> = flow {
        val deviceId = if (enforcedLocalisationServiceRepository.isEnforcedLocalisationServiceEnabled()) {
            deviceIdRepository.getUniqueId()
        } else {
            null
        }
        val input = GetLocalisationInput(invalidateService, deviceId)
        emitAll(localisationStore.stream(strategy.toStoreRequest(input)))
    }

    /**
     * Goes back through getLocalisation, so the refreshed response also passes
     * updateCacheAndReturn. Because it comes from the fetcher, it starts no further check. first()
     * keeps only the first Result and then ends the collection.
     */
    private suspend fun fetchLocalisationResult(): Result<LocalisationOutput, Throwable> {
        return getLocalisation(FreshFetch(true), true).first()
    }

    /**
     * The flag is true only for the Fetcher origin, so any cached origin yields false.
     */
    private fun buildLocalisationResult(localisation: Localisation, origin: ResponseOrigin): LocalisationOutput {
        return LocalisationOutput(
            localisation,
            origin is ResponseOrigin.Fetcher
        )
    }

    private suspend fun isCacheStale(cachedEntity: CachedEntity): Boolean {
        return localisationCacheTtl.hasExpired(cachedEntity)
    }

    /**
     * Only Data responses can count as cached, so loading, error and other non-data responses
     * never start a TTL check.
     */
    private fun isDataFromCache(response: StoreResponse<Localisation>): Boolean {
        return response is StoreResponse.Data && response.origin !is ResponseOrigin.Fetcher
    }

    /**
     * job?.isActive is null for a missing job and false for a finished or cancelled one, and both
     * differ from true, so either counts as inactive.
     */
    private fun isJobInactive(job: Job?): Boolean {
        return job?.isActive != true
    }

    // Refreshes the localisation in the background when the cached entity has expired; only one refresh runs at a time.
    private fun updateCacheIfInvalid(cachedEntity: CachedEntity) {
        if (isJobInactive(cacheUpdateJob)) {
            // The staleness check suspends inside the launched job, so the caller returns at once
            // and its flow is not delayed.
            cacheUpdateJob = scope.launch(dispatcherProvider.main()) {
                try {
                    // If the TTL has not expired yet, the job ends here without any network fetch.
                    if (!isCacheStale(cachedEntity)) return@launch
                    val result = fetchLocalisationResult()
                    if (result is Result.Failure) {
                        Log2.warn(ErrorReport(), result.error) {
                            "Failed to fetch fresh localisation with invalid cache"
                        }
                    }
                } catch (e: Throwable) {
                    // Throws again if this job was cancelled, so a cancellation is not logged as a
                    // failed validity check.
                    coroutineContext.ensureActive()
                    Log2.error(tag = "Localisation") {
                        "Unable to determine cache validity for Localisation."
                    }
                }
            }
        }
    }

    private fun updateCacheAndReturn(
        cachedEntity: CachedEntity,
        response: StoreResponse<Localisation>
    ): StoreResponse<Localisation> {
        // Only a side effect; the response is always returned unchanged.
        if (isDataFromCache(response)) {
            updateCacheIfInvalid(cachedEntity)
        }
        return response
    }

    /**
     * Never asks to invalidate the service and checks the TERRITORY entry's TTL. Successes are
     * mapped to a Territory, and failures keep their error.
     */
    override fun observeLocalisationDetails(strategy: FetchMode): Flow<Result<Territory, Throwable>> {
        return fetchLocalisation(strategy, false)
            .map { response -> updateCacheAndReturn(CachedEntity.TERRITORY, response) }
            .toResult()
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.toTerritory())
                    is Result.Failure -> Result.Failure(result.error)
                }
            }
    }

    override fun getLocalisation(
        strategy: FetchMode,
        invalidateService: Boolean
    ): Flow<Result<LocalisationOutput, Throwable>> {
        return fetchLocalisation(strategy, invalidateService)
            .map { response -> updateCacheAndReturn(CachedEntity.LOCALISATION, response) }
            .toResultWithOrigin { localisation, origin -> buildLocalisationResult(localisation, origin) }
    }

    /**
     * Reads the local data store directly instead of the Store, so this path never starts a fetch
     * itself; only the TTL check can.
     */
    override fun observeCurrentLocalisation(): Flow<Localisation> {
        return localisationDataStore.observeLocalisation()
            .onEach { updateCacheIfInvalid(CachedEntity.LOCALISATION) }
    }
}
