/*
 * Resets the stored locale through the locale repository on each invocation, exposed through the
 * GetLocalisationUseCase contract.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.repository.LocaleRepository

internal class ClearLocaleForCurrentPersonaUseCaseImpl(
    private val localeRepository: LocaleRepository,
) : GetLocalisationUseCase {

    override suspend operator fun invoke() {
        localeRepository.resetLocale()
    }
}
