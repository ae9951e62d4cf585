/*
 * Contract for a suspending read of stored billing transactions that may yield null.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import core.usecase.SuspendUseCase

public interface GetSavedBillingTransactionsUseCase : SuspendUseCase<List<BillingTransaction>?>
