package com.dortano.feature.billing.usecase

import core.usecase.SuspendUseCase

/**
 * Never null; no saved tokens gives an empty list.
 */
public interface GetSavedPurchaseTokensUseCase : SuspendUseCase<List<String>>
