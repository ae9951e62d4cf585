/*
 * Suspending contract with a Unit result, implemented by
 * MarkHbaSignedInNotificationShownUseCaseImpl.
 */
package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

interface MarkHbaSignedInNotificationShownUseCase : SuspendUseCase<Unit>
