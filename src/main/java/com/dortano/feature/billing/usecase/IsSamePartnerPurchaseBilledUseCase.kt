package com.dortano.feature.billing.usecase

import core.usecase.SuspendUseCase

/**
 * Use case that checks if the user's subscription is from the same billing partner as the current one.
 */
public interface IsSamePartnerPurchaseBilledUseCase : SuspendUseCase<Boolean>
