package com.dortano.feature.profiles.currentpersona.usecase

import persona2.CacheState
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case to set the current state with [CacheState] in [CurrentPersonaStateSource].
 */
public interface SetCurrentPersonaStateUseCase : SuspendUseCaseWithParams<Unit, CacheState>
