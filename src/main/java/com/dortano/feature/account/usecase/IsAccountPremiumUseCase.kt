/*
 * Suspending Boolean contract for the PREMIUM account segment check.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

public interface IsAccountPremiumUseCase : SuspendUseCase<Boolean>
