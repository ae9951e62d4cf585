package com.dortano.feature.search.usecase

import app.catalog.model.CollectionRail
import core.usecase.FlowUseCase

/**
 * A contract for observing search collection rail.
 */
interface SearchInputUseCase : FlowUseCase<CollectionRail?>
