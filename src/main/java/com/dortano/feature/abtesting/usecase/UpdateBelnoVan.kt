package com.dortano.feature.abtesting.usecase

import core.usecase.SuspendUseCase

/**
 * Fetches BelnoVan configuration and tracks it.
 */
interface UpdateBelnoVan : SuspendUseCase<Unit>
