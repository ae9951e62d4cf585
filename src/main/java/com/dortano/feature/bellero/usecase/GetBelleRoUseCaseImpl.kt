/*
 * Streams BelleRo values from the repository using a cached fetch, or a single null when the
 * RottenTomatoesRatings flag is off.
 */
package com.dortano.feature.bellero.usecase

import com.dortano.feature.bellero.repository.BelleRoRepository
import app.features.FeatureFlag
import app.features.FeatureFlags
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import ratings2.BelleRo

/**
 * Use case to get rating logos.
 */
internal class GetBelleRoUseCaseImpl(
    private val repository: BelleRoRepository,
    private val featureFlags: FeatureFlags,
) : GetBelleRoUseCase {

    /**
     * The flag is read each time the flow is collected, not when invoke is called, because the
     * flow builder is cold.
     */
    override fun invoke(): Flow<BelleRo?> = flow {
        if (!featureFlags.isEnabled(FeatureFlag.RottenTomatoesRatings)) {
            emit(null)
        } else {
            emitAll(repository.getBelleRo(FetchMode.CachedFetch(false)))
        }
    }
}
