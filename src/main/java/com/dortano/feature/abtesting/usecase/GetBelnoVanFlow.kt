package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan
import core.usecase.FlowUseCase

/**
 * Observes BelnoVan configuration, without state logging.
 */
interface GetBelnoVanFlow : FlowUseCase<BelnoVan?>
