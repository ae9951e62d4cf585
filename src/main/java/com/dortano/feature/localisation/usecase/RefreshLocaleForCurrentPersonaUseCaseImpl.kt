/*
 * Implements ResetLocalisationUseCase by suspending on the repository's refreshLocale and
 * returning Unit once that call completes.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocaleRepository

@Instrumented
public class RefreshLocaleForCurrentPersonaUseCaseImpl(
    private val localeRepository: LocaleRepository,
) : ResetLocalisationUseCase {
    override suspend operator fun invoke(): Unit = localeRepository.refreshLocale()
}
