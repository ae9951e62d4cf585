package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

/**
 * Narrows SuspendUseCase to Unit, giving one named type for these use cases.
 */
public interface HbaUnitUseCase : SuspendUseCase<Unit>
