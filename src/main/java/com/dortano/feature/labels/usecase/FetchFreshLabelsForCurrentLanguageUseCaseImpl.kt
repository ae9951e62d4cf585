/*
 * Fetches fresh labels for the device's current locale and turns the outcome into a Result. It
 * reads the locale once, asks the repository for a fresh read keyed by that locale's language tag,
 * and waits for the first emission. An empty emission counts as failure and may hand off to the
 * work scheduler for a later retry.
 */
package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.repository.Language
import com.dortano.feature.labels.repository.LabelRepository
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler
import com.dortano.feature.localisation.repository.LocaleRepository
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
internal class FetchFreshLabelsForCurrentLanguageUseCaseImpl(
    private val labelRepository: LabelRepository,
    private val localeRepository: LocaleRepository,
    private val updateLabelsWorkScheduler: UpdateLabelsWorkScheduler,
) : FetchFreshLabelsForCurrentLanguageUseCase {
    override suspend fun invoke(params: FetchFreshLabelsForCurrentLanguageUseCase.Params): Result<Unit, Throwable> {
        // Suspends until the locale flow emits, then uses only that first value.
        val currentLocale = localeRepository.locale.first()
        val currentLanguageTag = currentLocale.toLanguageTag()
        val labels = labelRepository
            .getLabels(
                StoreReadRequest.fresh(Language(currentLanguageTag), false),
            )
            .first()

        // Only emptiness decides failure; any non-empty emission is success, whatever it contains.
        if (labels.isEmpty()) {
            // A retry is scheduled only when the caller asks for it; either way this call still
            // returns Failure.
            if (params.scheduleRetryOnFailure) updateLabelsWorkScheduler.schedule()
            return Result.Failure(Throwable("Could not fetch labels"))
        }

        return Result.Success(Unit)
    }
}
