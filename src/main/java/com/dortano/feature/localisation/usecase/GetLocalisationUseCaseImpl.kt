/*
 * Fetches the localisation once in cache-first mode and returns it, or returns null after logging
 * a failure.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.repository.LocalisationProvider
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import app.localisation.Localisation
import logging.Log2
import app.report.ErrorReport
import common.result.Result

public class GetLocalisationUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
) : LocalisationChangeEventUseCase {

    override suspend operator fun invoke(): Localisation? {
        // refresh = false avoids forcing a refresh, and first() takes one emission and then stops
        // collecting.
        val result = localisationRepository.getLocalisation(
            strategy = FetchMode.CachedFetch(
                refresh = false,
            ),
        ).first()
        // Keeps only the localisation field of a success and carries any failure error through
        // unchanged.
        val localisation: Result<Localisation, Throwable> = when (result) {
            is Result.Success -> Result.Success(result.value.localisation)
            is Result.Failure -> Result.Failure(result.error)
        }
        return when (localisation) {
            is Result.Success -> localisation.value
            is Result.Failure -> {
                // The error is logged and swallowed, so callers only see null.
                Log2.i(ErrorReport(), localisation.error) { "Failed to retrieve cached localisation" }
                null
            }
        }
    }
}
