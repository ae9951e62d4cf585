package com.dortano.feature.abtesting.store

import priraro.dto.BelnoVanDto as AbFeaturesResponse
import app.abtest.AbFeaturesRepository
import app.auth.errors.NoNetworkException
import auth.mapper.toModel
import auth.mapper.toProfile
import belnovan.BelnoVanEntity
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import com.dortano.core.repository.extensions.toResponse
import galnelor.BelnoVan
import java.time.Clock
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import result.Result

/**
 * Factory of the A/B experience store (the name AbTestingStoreProvider calls it by): the fetcher
 * loads the experience for the key's profile from the A/B features API when the network is up;
 * the source of truth is the experience file cache, read back only for the key's profile.
 */
class Badging2 {

    fun provideAbTestingStore(
        applicationScope: CoroutineScope,
        isNetworkReconnectedDebounceUseCase: IsNetworkReconnectedDebounceUseCase,
        abFeaturesRepositoryProvider: Provider<AbFeaturesRepository>,
        belnoVanStore: BelnoVanStore,
        clock: Clock,
        json: Json,
    ): Store<BelnoVanStoreInput, BelnoVan> = StoreBuilder.from(
        fetcher = Fetcher.ofResult<BelnoVanStoreInput, BelnoVanEntity> { input ->
            // Only the current connectivity is read; a fetch without network fails at once.
            val result: Result<BelnoVanEntity, Throwable> = if (isNetworkReconnectedDebounceUseCase().first()) {
                abFeaturesRepositoryProvider.get()
                    .loadFeatures(input.abProfileId, input.isUserAuthenticated)
                    .map { response: AbFeaturesResponse ->
                        // The response carries no eTag, so the entity keeps the "0" default.
                        response.toProfile(input.abProfileId, clock.millis(), eTag = null)
                    }
            } else {
                Result.Failure(NoNetworkException())
            }
            result.toResponse()
        },
        sourceOfTruth = SourceOfTruth.of(
            reader = { input: BelnoVanStoreInput ->
                belnoVanStore.observeCache().map { entity ->
                    entity?.takeIf { it.metadata.abProfileId == input.abProfileId }?.toModel(json)
                }
            },
            writer = { input: BelnoVanStoreInput, entity: BelnoVanEntity ->
                belnoVanStore.set(entity, input.overrideCache)
            },
        ),
    ).disableCache()
        .scope(applicationScope)
        .build()
}
