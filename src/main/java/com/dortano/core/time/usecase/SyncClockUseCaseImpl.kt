/*
 * Fetches the territory details with a fresh fetch, takes the server timestamp they carry and
 * passes it to UpdateClockUseCase, which stores the offset.
 */
package com.dortano.core.time.usecase

import app.localisation.Territory
import common.result.Result
import com.dortano.feature.localisation.repository.LocalisationProvider
import datastore.FetchMode
import java.time.Instant
import kotlinx.coroutines.flow.firstOrNull

class SyncClockUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
    private val updateClockUseCase: UpdateClockUseCase
) : SyncClockUseCase {
    override suspend fun invoke(): Boolean {
        // Only the first emission is used, and if the flow completes without emitting, the sync
        // reports false.
        val result = localisationRepository.observeLocalisationDetails(strategy = FetchMode.FreshFetch()).firstOrNull()
            ?: return false

        // A Failure maps to null, so the sync returns false without updating the clock.
        val territory = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }

        return if (territory == null) {
            false
        } else {
            // The timestamp is whole seconds, so 120 becomes an Instant with zero nanos and the
            // offset is accurate only to the second.
            val now = Instant.ofEpochSecond(territory.timestampInSeconds)
            updateClockUseCase.invoke(now)

            true
        }
    }
}
