package com.dortano.feature.abtesting.usecase

import core.usecase.SuspendUseCase

/**
 * Tells whether current user is flux enhanced or not.
 */
interface IsFluxEnhancedUser : SuspendUseCase<Boolean>
