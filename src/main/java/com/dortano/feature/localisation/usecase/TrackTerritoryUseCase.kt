/*
 * Declares a use case that takes a Territory and returns Unit.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.Territory
import core.usecase.UseCaseWithParams

public interface TrackTerritoryUseCase : UseCaseWithParams<Unit, Territory>
