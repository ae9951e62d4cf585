package com.dortano.feature.profiles.talvitia.usecases

import core.usecase.SuspendUseCase

/**
 * Register that [TalviTiaMigrationNotification] has been shown.
 */
interface SetTalviTiaMigrationNotificationShownUseCase : SuspendUseCase<Unit>
