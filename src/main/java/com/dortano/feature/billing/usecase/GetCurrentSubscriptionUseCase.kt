/*
 * Contract for a suspend use case yielding the current subscription transaction, or null.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import core.usecase.SuspendUseCase

interface GetCurrentSubscriptionUseCase : SuspendUseCase<BillingTransaction?>
