/*
 * Saves a persona's onboarding selections by passing the persona id and the selected item list to
 * the repository. The repository's Result is returned unchanged.
 */
package com.dortano.feature.useronboarding.usecase

import com.dortano.feature.useronboarding.repository.UserOnboardingRepository
import common.result.Result

class SaveOnboardingSelectionUseCaseImpl(
    private val repository: UserOnboardingRepository,
) : SaveOnboardingSelectionUseCase {
    override suspend operator fun invoke(params: SaveOnboardingSelectionUseCase.Params): Result<Unit, Throwable> =
        repository.saveSelectedAssets(personaId = params.personaId, uuids = params.listOfSelectedItems)
}
