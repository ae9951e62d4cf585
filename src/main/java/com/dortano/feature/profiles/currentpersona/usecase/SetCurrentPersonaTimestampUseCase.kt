package com.dortano.feature.profiles.currentpersona.usecase

import core.usecase.SuspendUseCase

/**
 * Use case to set the current persona timestamp.
 */
public interface SetCurrentPersonaTimestampUseCase : SuspendUseCase<Unit>
