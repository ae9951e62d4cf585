package com.galratec.feature.hba.usecase

import features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.hba.repository.HbaNotificationRepository

/**
 * Checks if the HBA is signed in and the feature flag is enabled
 *
 * @param repository To access stored signed out notification pending state
 * @param featureFlags Provides access to application feature flags
 */
internal class IsHbaSignedInAndEnabledUseCaseImpl(
    private val repository: HbaNotificationRepository,
    private val featureFlags: FeatureFlags,
) : IsHbaSignedInAndEnabledUseCase {
    /**
     * If the feature flag is enabled, returns the stored pending state
     */
    override operator fun invoke(): Boolean =
        if (featureFlags.isEnabled(FeatureFlag.ComcastHomeBasedAuthentication)) {
            // Answers from the notification pending state rather than from
            // HbaRepository.isHbaActive, so it can differ from IsHbaSignedInUseCase; with the flag
            // off it is always false.
            repository.isNotificationPending()
        } else {
            false
        }
}
