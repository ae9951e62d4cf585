package com.dortano.feature.billing.usecase

import app.billing4.BillingTransaction
import core.usecase.SuspendUseCase

/**
 * Returns null rather than an empty list when no profile is available.
 */
public interface GetSavedBillingTransactionsUseCase : SuspendUseCase<List<BillingTransaction>?>
