/*
 * Declares a suspending use case that returns Unit when invoked.
 */
package com.dortano.feature.localisation.usecase

import core.usecase.SuspendUseCase

public interface GetLocalisationUseCase : SuspendUseCase<Unit>
