package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

/**
 * Determines whether the "HBA signed in" notification should be displayed.
 *
 * @return `true` if the notification should be shown, `false` otherwise.
 */
interface ShouldShowHbaSignedInNotificationUseCase : SuspendUseCase<Boolean>
