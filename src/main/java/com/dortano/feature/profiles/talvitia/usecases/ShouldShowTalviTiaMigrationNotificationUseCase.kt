package com.dortano.feature.profiles.talvitia.usecases

import core.usecase.SuspendUseCase

/**
 * Whether the maturity rating migration notification should be shown.
 */
interface ShouldShowTalviTiaMigrationNotificationUseCase : SuspendUseCase<Boolean>
