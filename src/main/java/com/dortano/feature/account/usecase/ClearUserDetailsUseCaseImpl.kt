/*
 * Implements the account-clearing contract by having the profile settings repository refresh its
 * settings.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.ProfileSettingsRepository

internal class ClearUserDetailsUseCaseImpl(
    private val userDetailsRepository: ProfileSettingsRepository,
) : ClearAccountUseCase {
    override suspend operator fun invoke() {
        userDetailsRepository.refreshSettings()
    }
}
