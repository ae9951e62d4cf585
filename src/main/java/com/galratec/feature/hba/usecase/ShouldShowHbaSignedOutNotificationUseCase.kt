package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

/**
 * Determines whether the "HBA signed out" notification should be displayed.
 *
 * @return `true` if the notification should be shown, `false` otherwise.
 */
interface ShouldShowHbaSignedOutNotificationUseCase : SuspendUseCase<Boolean>
