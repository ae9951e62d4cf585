package com.galratec.feature.hba.usecase

import features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.hba.repository.HbaNotificationRepository

/**
 * Implementation of [SetToShowHbaSignedOutNotificationUseCase]
 *
 * @param repository Repository to access the notification state
 * @param featureFlags Accessing feature flags
 */
internal class SetToShowHbaSignedOutNotificationUseCaseImpl(
    private val repository: HbaNotificationRepository,
    private val featureFlags: FeatureFlags,
) : SetToShowHbaSignedOutNotificationUseCase {
    /**
     * Sets that the "HBA signed out" notification should be shown.
     * Always stores the value in the repository.
     * If the feature flag is enabled, sets the signed-out notification pending flag.
     */
    override suspend operator fun invoke() {
        // Runs before the flag check, so the signed-in notification is marked shown even when the
        // feature flag is off; only the pending flag depends on the flag.
        repository.markSignedInNotificationShown()
        if (featureFlags.isEnabled(FeatureFlag.ComcastHomeBasedAuthentication)) {
            repository.setNotificationPending()
        }
    }
}
