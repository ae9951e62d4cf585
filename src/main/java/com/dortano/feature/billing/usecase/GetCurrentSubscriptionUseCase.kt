package com.dortano.feature.billing.usecase

import app.billing4.BillingTransaction
import core.usecase.SuspendUseCase

/**
 * Yields null when there is no current transaction to report.
 */
interface GetCurrentSubscriptionUseCase : SuspendUseCase<BillingTransaction?>
