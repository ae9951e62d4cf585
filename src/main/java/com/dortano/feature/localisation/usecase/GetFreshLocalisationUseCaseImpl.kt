/*
 * Requests localisation from the provider with a fresh fetch, waits for the first emitted Result
 * only, and reduces it to a nullable value. A success yields its payload, while a failure is
 * logged at info level with its error and becomes null, so callers never see the failure itself.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.LocalisationOutput
import app.report.ErrorReport
import common.result.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocalisationProvider
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import logging.Log2

@Instrumented
public class GetFreshLocalisationUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
) : GetFreshLocalisationUseCase {

    override suspend operator fun invoke(): LocalisationOutput? {

        // FreshFetch with fallBackToSourceOfTruth and invalidateService both set; first() suspends
        // until one emission arrives and then stops collecting.
        val localisationResult = localisationRepository.getLocalisation(
            FetchMode.FreshFetch(fallBackToSourceOfTruth = true),
            invalidateService = true,
        ).first()

        return when (localisationResult) {
            is Result.Success -> localisationResult.value
            is Result.Failure -> {
                Log2.info(ErrorReport(), localisationResult.error) {
                    "Failed to retrieve fresh localisation"
                }
                null
            }
        }
    }
}
