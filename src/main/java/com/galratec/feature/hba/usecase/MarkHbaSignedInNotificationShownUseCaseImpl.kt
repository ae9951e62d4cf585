/*
 * Records that the HBA signed-in notification was shown, suspending while the notification
 * repository handles each call.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaNotificationRepository

internal class MarkHbaSignedInNotificationShownUseCaseImpl(
    private val repository: HbaNotificationRepository,
) : MarkHbaSignedInNotificationShownUseCase {

    override suspend operator fun invoke() {
        repository.markSignedInNotificationShown()
    }
}
