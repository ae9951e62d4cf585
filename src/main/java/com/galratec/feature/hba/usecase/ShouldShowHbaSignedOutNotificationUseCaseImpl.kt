package com.galratec.feature.hba.usecase

import features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.hba.repository.HbaNotificationRepository

/**
 * Implementation of [ShouldShowHbaSignedOutNotificationUseCase]
 *
 * @param repository Repository to check the notification state
 * @param featureFlags Accessing feature flags
 */
internal class ShouldShowHbaSignedOutNotificationUseCaseImpl(
    private val repository: HbaNotificationRepository,
    private val featureFlags: FeatureFlags,
) : ShouldShowHbaSignedOutNotificationUseCase {
    override suspend operator fun invoke(): Boolean =
        if (featureFlags.isEnabled(FeatureFlag.ComcastHomeBasedAuthentication)) {
            // Reads the signed-in notification state, not a signed-out one; a disabled flag always
            // yields false without touching the repository.
            repository.shouldShowSignedInNotification()
        } else {
            false
        }
}
