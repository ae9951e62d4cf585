/*
 * Declares a suspending use case whose only result is Unit.
 */
package com.dortano.feature.localisation.usecase

import core.usecase.SuspendUseCase

public interface ResetLocalisationUseCase : SuspendUseCase<Unit>
