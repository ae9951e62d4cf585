package com.dortano.feature.profiles.currentpersona.usecase

import core.usecase.UseCase

/**
 * Use case to clear the current persona state in the [CurrentPersonaStateSource].
 */
public interface ResetCurrentPersonaUseCase : UseCase<Unit>
