package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

/**
 * Sets that the "HBA signed out" notification should be shown.
 */
interface SetToShowHbaSignedOutNotificationUseCase : SuspendUseCase<Unit>
