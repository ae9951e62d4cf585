package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase
import com.dortano.feature.profiles.languages.usecase.RestartServicesForLanguageChangeUseCase
import java.util.Locale

/**
 * Use case to update the labels and the active locale.
 * Active locale is loaded from the given language tag.
 * Then a refresh of the localised labels is triggered
 *
 * example of languageTag: "en-US", "en-GB", "it-IT", etc.
 */
@Instrumented
internal class UpdateLabelsAndActiveLocaleUseCaseImpl(
    private val updateActiveLocaleUseCase: UpdateActiveLocaleUseCase,
    private val restartServicesForLanguageChangeUseCase: RestartServicesForLanguageChangeUseCase,
    private val fetchFreshLabelsForCurrentLanguageUseCase: FetchFreshLabelsForCurrentLanguageUseCase,
) : UpdateLabelsAndActiveLocaleUseCase {

    override suspend operator fun invoke(params: String?) {
        // A null tag becomes an empty string, which forLanguageTag turns into a locale rather than
        // failing.
        val locale = Locale.forLanguageTag(params ?: "")
        // The locale must be set before services restart and labels load so both see the new
        // language.
        updateActiveLocaleUseCase(locale)

        restartServicesForLanguageChangeUseCase.execute()

        // Skips the cache so labels are fetched again for the newly set language.
        fetchFreshLabelsForCurrentLanguageUseCase(
            FetchFreshLabelsForCurrentLanguageUseCase.Params(scheduleRetryOnFailure = true),
        )
    }
}
