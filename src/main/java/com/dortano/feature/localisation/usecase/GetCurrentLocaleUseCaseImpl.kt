/*
 * Answers with the selected locale by calling the repository's getSelectedLocale on each
 * invocation; per the active-locale contract, this can differ from the active locale.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocaleRepository
import java.util.Locale

@Instrumented
public class GetCurrentLocaleUseCaseImpl(
    private val localeRepository: LocaleRepository,
) : GetCurrentLocaleUseCase {
    override operator fun invoke(): Locale {
        return localeRepository.getSelectedLocale()
    }
}
