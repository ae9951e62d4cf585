/*
 * Hands the given Locale straight to the repository's setLocale with no checks, so whatever Locale
 * the caller builds reaches the repository unchanged.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocaleRepository
import java.util.Locale

@Instrumented
public class UpdateActiveLocaleUseCaseImpl(private val localeRepository: LocaleRepository) : UpdateActiveLocaleUseCase {
    override fun invoke(params: Locale) {
        localeRepository.setLocale(params)
    }
}
