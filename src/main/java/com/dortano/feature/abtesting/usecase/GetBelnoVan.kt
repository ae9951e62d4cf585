package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan
import core.usecase.FlowUseCase

/**
 * Observes BelnoVan configuration, with state logging.
 */
interface GetBelnoVan : FlowUseCase<BelnoVan?>
