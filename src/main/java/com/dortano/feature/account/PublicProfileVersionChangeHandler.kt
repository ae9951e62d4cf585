package com.dortano.feature.account

import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.feature.account.usecase.ClearPublicProfileUseCase

/**
 * Handles any required actions when the application is installed, upgraded, or no change is made.
 */
public class PublicProfileVersionChangeHandler(
    private val clearPublicProfileUseCase: ClearPublicProfileUseCase
) : VersionHandler {
    override suspend fun onVersionChange(type: VersionChange) {
        when (type) {
            VersionChange.FreshInstall -> Unit
            is VersionChange.Upgrade -> {
                // Strict comparison: an upgrade from exactly this version keeps the profile.
                if (type.previousVersion < CLEAR_PUBLIC_PROFILE_BEFORE_VERSION) {
                    clearPublicProfileUseCase.execute()
                }
            }

            VersionChange.None -> Unit
        }
    }

    private companion object {
        // Upgrades from versions below this one clear the stored public profile
        private const val CLEAR_PUBLIC_PROFILE_BEFORE_VERSION = 124050410
    }
}
