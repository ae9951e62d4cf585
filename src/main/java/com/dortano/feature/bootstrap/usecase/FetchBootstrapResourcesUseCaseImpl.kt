/*
 * Refreshes bootstrap resources for the current locale and can schedule a labels update job as a
 * fallback on failure. The repository's result is passed back unchanged, so scheduling the job
 * never turns a failure into a success.
 */
package com.dortano.feature.bootstrap.usecase

import com.dortano.feature.bootstrap.repository.BootstrapResourcesRepository
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler
import com.dortano.feature.localisation.repository.LocaleRepository
import kotlinx.coroutines.flow.first
import common.result.Result

internal class FetchBootstrapResourcesUseCaseImpl(
    private val localeRepository: LocaleRepository,
    private val updateLabelsWorkScheduler: UpdateLabelsWorkScheduler,
    private val bootstrapResourcesRepository: BootstrapResourcesRepository,
) : FetchBootstrapResourcesUseCase {

    override suspend operator fun invoke(
        params: FetchBootstrapResourcesUseCase.Params,
    ): Result<Unit, Throwable> {
        // Only the first locale emission is used; later locale changes don't affect this call.
        val locale = localeRepository.locale.first()
        val result = bootstrapResourcesRepository.updateBootstrap(locale.toLanguageTag())

        // Scheduling needs both a failure and the flag; a success never schedules, whatever the
        // flag is.
        if (result is Result.Failure && params.scheduleLabelsRetryOnFailure) {
            updateLabelsWorkScheduler.schedule()
        }

        return result
    }
}
