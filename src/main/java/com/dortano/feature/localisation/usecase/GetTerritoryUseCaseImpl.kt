/*
 * Reads the territory once from the provider's cache-first details stream, returning it on success
 * or null after logging a failure.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.repository.LocalisationProvider
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import app.localisation.Territory
import logging.Log2
import app.report.ErrorReport
import common.result.Result

public class GetTerritoryUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
) : GetTerritoryUseCase {

    override suspend operator fun invoke(): Territory? {
        // Only the first emission is awaited, so later updates are ignored, and refresh = false
        // avoids forcing a refresh.
        val result = localisationRepository.observeLocalisationDetails(
            strategy = FetchMode.CachedFetch(
                refresh = false,
            ),
        ).first()
        return when (result) {
            is Result.Success -> result.value
            is Result.Failure -> {
                Log2.info(ErrorReport(), result.error) { "Failed to retrieve cached territory" }
                null
            }
        }
    }
}
