/*
 * Returns true when the segment no-access check passes; otherwise it returns whether localisation
 * is available, so localisation is only checked when the first check fails.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.localisation.LocalisationHandler

class CheckAccountIsLimitedAccessUseCaseImpl(
    private val checkAccountSegmentNoAccessUseCase: CheckAccountSegmentNoAccessUseCase,
    private val localisationHandler: LocalisationHandler,
) : IsAccountEnabledUseCase {
    override suspend operator fun invoke(): Boolean {
        if (checkAccountSegmentNoAccessUseCase.execute()) return true
        return localisationHandler.isLocalisationAvailable()
    }
}
