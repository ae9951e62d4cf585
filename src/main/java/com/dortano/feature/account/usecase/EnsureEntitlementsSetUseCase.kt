package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

/**
 * Returns and ensures that entitlements have been set.
 */
interface EnsureEntitlementsSetUseCase : SuspendUseCase<Boolean>
