/*
 * Returns the repository's activeLocale property, read afresh on each call and never cached here,
 * so the result follows the repository's value.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocaleRepository
import java.util.Locale

@Instrumented
public class GetActiveLocaleUseCaseImpl(
    private val localeRepository: LocaleRepository,
) : GetActiveLocaleUseCase {
    override fun invoke(): Locale {
        return localeRepository.activeLocale
    }
}
