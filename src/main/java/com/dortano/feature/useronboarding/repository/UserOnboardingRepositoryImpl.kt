/*
 * Serves onboarding collections from a Store5 store that fetches only from the network data
 * source, and sends persona status and selected asset updates straight to that data source without
 * going through the store. Both collection methods key the store with a CollectionRequest built
 * from the two segment lists. They differ only in whether a value the store already holds may be
 * served. An exception thrown in either stream is turned into a single Failure emission.
 */
package com.dortano.feature.useronboarding.repository

import app.onboarding.OnboardingData
import app.onboarding.OnboardingSkipState
import app.retrofit.OnboardingNetworkDataSource
import common.result.Result
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toResult as toResultFlow
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import mapper.toOnboardingData
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest as StoreRequest
import request.CollectionRequest
import app.apiresult.map

internal class UserOnboardingRepositoryImpl(
    private val onboardingNetworkDataSource: OnboardingNetworkDataSource,
    scope: CoroutineScope
) : UserOnboardingRepository {

    /**
     * The store does its work in the scope passed to the constructor, and each fetch it makes
     * calls loadCollection with the requested key.
     */
    private val collectionStore = StoreBuilder.from<CollectionRequest, OnboardingData>(
        fetcher = Fetcher.ofResult { loadCollection(it) },
    ).scope(scope).build()

    /**
     * Maps the DTO to OnboardingData only on the success side, then converts the outcome with
     * toStoreResponse into the form Fetcher.ofResult expects.
     */
    private suspend fun loadCollection(collectionRequest: CollectionRequest) =
        onboardingNetworkDataSource.getOnboarding(
            contentSegments = collectionRequest.contentSegments,
            discoveryContentSegments = collectionRequest.discoveryContentSegments
        ).map { collectionDto -> collectionDto.toOnboardingData() }.toStoreResponse()

    override fun getCachedUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>> {
        return collectionStore.stream(
            StoreRequest.cached(
                CollectionRequest(
                    contentSegments,
                    discoveryContentSegments
                ),
                refresh = false
            )
        )
            .toResultFlow()
            .catch { error -> emit(Result.Failure(error)) }
    }

    override suspend fun updateUserOnboardingStatus(
        personaId: String,
        status: OnboardingSkipState
    ): Result<Unit, Throwable> {
        // The server receives the enum constant's name in lower case, and the outcome is wrapped
        // again as the common Result type.
        return onboardingNetworkDataSource.updatePersonaStatus(
            personaId,
            status.name.lowercase()
        ).toResult().fold({ Result.Success(it) }, { Result.Failure(it) })
    }

    override suspend fun saveSelectedAssets(
        personaId: String,
        uuids: List<String>
    ): Result<Unit, Throwable> {
        val result = onboardingNetworkDataSource.postPersonaUuids(
            personaId = personaId,
            uuids = uuids
        ).toResult()
        // The response body is not needed, only whether the call succeeded
        return result.fold({ Result.Success(Unit) }, { Result.Failure(it) })
    }

    override fun getUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>> {
        // A fresh request skips the cached value and always forces a network fetch,
        // unlike the cached variant.
        return collectionStore.stream(
            StoreRequest.fresh(
                CollectionRequest(
                    contentSegments,
                    discoveryContentSegments
                )
            )
        )
            .toResultFlow()
            .catch { error -> emit(Result.Failure(error)) }
    }
}
