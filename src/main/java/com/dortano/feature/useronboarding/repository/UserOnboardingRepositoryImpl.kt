package com.dortano.feature.useronboarding.repository

import app.onboarding.OnboardingData
import app.onboarding.OnboardingSkipState
import app.retrofit.OnboardingNetworkDataSource
import common.result.Result
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toResultFlow
import com.dortano.core.repository.extensions.toStoreResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import mapper.toOnboardingData
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreRequest
import request.CollectionRequest
import network.map

internal class UserOnboardingRepositoryImpl(
    private val onboardingNetworkDataSource: OnboardingNetworkDataSource,
    scope: CoroutineScope
) : UserOnboardingRepository {

    /**
     * Fetches run in the given scope, so a cancelled scope stops pending loads for every caller.
     */
    private val collectionStore = StoreBuilder.from<CollectionRequest, OnboardingData>(
        fetcher = Fetcher.ofResult { loadCollection(it) },
    ).scope(scope).build()

    /**
     * The network DTO is mapped to OnboardingData before the Store sees it, so the cache holds
     * domain objects only.
     */
    private suspend fun loadCollection(collectionRequest: CollectionRequest) =
        onboardingNetworkDataSource.getUserOnboardingCollection(
            contentSegments = collectionRequest.contentSegments,
            discoveryContentSegments = collectionRequest.discoveryContentSegments
        ).map { collectionDto -> collectionDto.toOnboardingData() }.toStoreResult()

    override fun getCachedUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>> {
        // The Store is keyed by CollectionRequest, so two calls with equal segment lists share one
        // cached entry and one in-flight fetch.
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
        // The enum name is sent in lowercase, so renaming an OnboardingSkipState constant changes
        // the value sent to the server.
        return onboardingNetworkDataSource.updateUserOnboardingStatus(
            personaId,
            status.name.lowercase()
        ).toResult()
    }

    override suspend fun saveSelectedAssets(
        personaId: String,
        uuids: List<String>
    ): Result<Unit, Throwable> {
        val result = onboardingNetworkDataSource.saveSelectedAssets(
            personaId = personaId,
            uuids = uuids
        ).toResult()
        // The response body is not needed, only whether the call succeeded
        return when (result) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> Result.Failure(result.error)
        }
    }

    override fun getUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>> {
        // With refresh left at its default of false, a cached value is emitted if present and no
        // network fetch is forced; the only difference from the cached variant is that refresh is
        // not passed explicitly.
        return collectionStore.stream(
            StoreRequest.cached(
                CollectionRequest(
                    contentSegments,
                    discoveryContentSegments
                ),
            )
        )
            .toResultFlow()
            .catch { error -> emit(Result.Failure(error)) }
    }
}
