package com.dortano.feature.profiles.talvitia.usecases

import core.usecase.SuspendUseCase

/**
 * Get whether we've already shown [TalviTiaMigrationNotification] or not.
 */
interface GetTalviTiaMigrationNotificationShownUseCase : SuspendUseCase<Boolean>
