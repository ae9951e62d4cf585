/*
 * Declares a suspending use case whose result is a nullable Territory.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.Territory
import core.usecase.SuspendUseCase

public interface GetTerritoryUseCase : SuspendUseCase<Territory?>
