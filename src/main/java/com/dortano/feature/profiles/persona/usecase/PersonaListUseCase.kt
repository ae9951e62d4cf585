package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import core.usecase.FlowUseCase

/**
 * Emits the list of personas (GetCacheOnlyAllPersonasUseCaseImpl reads them from the cache only).
 */
interface PersonaListUseCase : FlowUseCase<List<Persona>>
