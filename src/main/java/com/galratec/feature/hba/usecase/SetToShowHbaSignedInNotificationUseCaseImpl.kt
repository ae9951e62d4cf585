/*
 * Marks the signed-in notification to be shown, but only while the home based authentication flag
 * is enabled.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaNotificationRepository
import app.features.FeatureFlag2
import app.features.FeatureFlags

public class SetToShowHbaSignedInNotificationUseCaseImpl(
    private val repository: HbaNotificationRepository,
    private val featureFlags: FeatureFlags,
) : HbaUnitUseCase {
    override suspend fun invoke() {
        // The flag is read on each call, so a flag change applies to the next invocation.
        if (featureFlags.isEnabled(FeatureFlag2.ComcastHomeBasedAuthentication)) {
            repository.setShowSignedInNotification()
        }
    }
}
