/*
 * Clears the pending HBA notification by forwarding each invocation straight to the notification
 * repository, without suspending.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaNotificationRepository

internal class ClearHbaUseCaseImpl(
    private val repository: HbaNotificationRepository,
) : ClearHbaUseCase {

    override operator fun invoke() {
        repository.clearNotificationPending()
    }
}
