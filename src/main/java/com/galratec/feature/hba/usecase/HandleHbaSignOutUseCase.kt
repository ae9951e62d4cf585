package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

/**
 * Handles everything HBA related that must happen when the user is signed out
 */
interface HandleHbaSignOutUseCase : SuspendUseCase<Unit>
