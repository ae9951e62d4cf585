package com.dortano.feature.billing.usecase

import core.usecase.SuspendUseCase

/**
 * Null when the SKU list could not be read; no saved tokens gives an empty list.
 */
public interface GetSavedPurchaseTokensUseCase : SuspendUseCase<List<String>?>
